package com.taobao.message.official;

/**
 * The props an official account's chat layer is mounted with: the layer's props as the page gives them.
 */
public class AccountProps {
    public final Object props;

    public AccountProps(Object props) {
        this.props = props;
    }
}
