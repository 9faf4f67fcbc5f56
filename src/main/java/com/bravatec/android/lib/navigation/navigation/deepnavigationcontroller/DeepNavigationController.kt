package com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller

/** Navigation that stacks screens inside each tab. */
interface DeepNavigationController {

    /** What a screen on a tab's stack is told as the stack changes around it. */
    interface Callback {

        fun onIsGoingToAddDeepScreen()

        fun onIsGoingToBeRemovedFromStack()

        fun onReturnFromScreen(resetState: Boolean, fromOtherScreen: Boolean)

        fun onTabIsGoingToHide()
    }
}
