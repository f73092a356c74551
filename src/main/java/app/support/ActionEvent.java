package app.support;

/**
 * Asks the detail page to run one of its component's actions, by key.
 */
public class ActionEvent extends BaseDetailModel {
    private String actionKey;

    public ActionEvent(String actionKey) {
        this.actionKey = actionKey;
    }

    public String getActionKey() {
        return actionKey;
    }

    @Override
    public Object getParam() {
        return actionKey;
    }
}
