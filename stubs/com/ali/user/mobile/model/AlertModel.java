// Stand-in for the user SDK's alert content (com.ali.user.mobile.model.AlertModel): a title and a message.
package com.ali.user.mobile.model;

public class AlertModel {
    public String title;
    public String content;
}
