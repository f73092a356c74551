package tb;

/** The hub's confirm (✓) runs the host's action (the activity merges the pages). */
public class DialogCompatPlugin extends MediaEditorManager.Plugin {

    private final Runnable onConfirm;

    public DialogCompatPlugin(Runnable onConfirm) {
        this.onConfirm = onConfirm;
    }

    @Override
    public void confirm() {
        onConfirm.run();
    }
}
