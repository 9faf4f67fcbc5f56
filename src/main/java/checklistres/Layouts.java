/*
 * Exposes the checklist rows' layout resources as static fields.
 */
package checklistres;

import net.wellavik.launcher.R;

/** The checklist rows' layouts. */
public class Layouts {
    public static int checklistHeader = R.layout.checklist_header;
    public static int checklistItem = R.layout.checklist_item;
    public static int postponementBanner = R.layout.checklist_postponement_banner;
}
