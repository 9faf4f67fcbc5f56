package app.subtitle;

import java.util.List;

import media.Subtitle;

/** A DVB subtitle: one display set, shown from its start until the next one. */
public final class DvbSubtitleOutput implements Subtitle {

    private final List<Cue> cues;

    public DvbSubtitleOutput(List<Cue> cues) {
        this.cues = cues;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        return cues;
    }
}
