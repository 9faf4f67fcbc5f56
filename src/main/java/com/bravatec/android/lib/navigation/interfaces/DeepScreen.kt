package com.bravatec.android.lib.navigation.interfaces

/**
 * A screen kept in a tab's stack of the deep navigation. It hears when it comes back to the top;
 * the other stack events are optional.
 */
interface DeepScreen {

    fun onReturnFromScreen(resetState: Boolean, fromOtherScreen: Boolean)

    fun onChangeTab() {}

    fun onTabIsGoingToHide() {}

    fun onIsGoingToAddDeepScreen() {}

    fun onIsGoingToBeRemovedFromStack() {}

    fun onRootFragmentCalled() {}
}
