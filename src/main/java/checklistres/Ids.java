/*
 * Exposes the checklist rows' view ids as static fields.
 */
package checklistres;

import net.wellavik.launcher.R;

/** The checklist rows' views. */
public class Ids {
    public static int headerTitle = R.id.checklist_header_title;
    public static int headerProgress = R.id.checklist_header_progress;
    public static int postponementBanner = R.id.postponementBanner;
}
