package checklistres;

import net.wellavik.launcher.R;

/** The checklist rows' colours. */
public class Colors {
    public static int headerProgress = R.color.checklist_header_progress;
}
