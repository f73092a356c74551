package com.taobao.messagesdkwrapper.messagesdk.profile.model;

/**
 * A relation (contact) of the account, as the relation service lists it.
 */
public class Relation {
}
