/*
 * Exposes the checklist rows' string resources as static fields.
 */
package checklistres;

import net.wellavik.launcher.R;

/** The checklist rows' texts. */
public class Strings {
    public static int completedTasksProgress = R.string.checklist_completed_tasks_progress;
    public static int closeBannerDescription = R.string.checklist_close_banner;
}
