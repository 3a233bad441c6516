package zennotec.launcher.orbitui.ui.activities;

/**
 * Kind 2: shows a voice assistant status on the UI thread. The mic animation plays while it
 * listens (2) or speaks (4) and pauses when idle (1) or processing (3).
 */
public final class StatusRunnable implements Runnable {
    public final int status;
    public final int kind;
    public final Object target;

    public StatusRunnable(int status, int kind, Object target) {
        this.status = status;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        VoiceAssistant assistant = (VoiceAssistant) target;
        if (assistant.micAnimation == null) {
            return;
        }
        if (status == 2 || status == 4) {
            assistant.micAnimation.playAnimation();
        } else {
            assistant.micAnimation.pauseAnimation();
        }
    }
}
