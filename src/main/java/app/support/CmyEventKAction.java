package app.support;

/**
 * The share click of a feed card under the name the kit registers it by; all of it stands in
 * CmyEventShareAction.
 */
public class CmyEventKAction extends CmyEventShareAction {
}
