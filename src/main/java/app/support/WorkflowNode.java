/*
 * Payload of one workflow graph node: a page name, its url and a launch mode. Equality compares
 * page names only, and two null names count as equal.
 */
package app.support;

public class WorkflowNode {
    public String pageName = "";
    public String url = "";
    public String launchMode = "";

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (!(o instanceof WorkflowNode)) {
            return false;
        }
        String otherName = ((WorkflowNode) o).pageName;
        if (otherName != null) {
            return otherName.equals(pageName);
        } else if (pageName != null) {
            return pageName.equals(otherName);
        } else {
            return true;
        }
    }
}
