package com.taobao.android.detail.sdk.vmodel.main;

import java.util.ArrayList;
import java.util.List;

/**
 * The main-picture gallery's model: its pages' models, in gallery order.
 */
public class MultiMediaModel extends SubItemModel {

    public List<SubItemModel> childModels = new ArrayList<>();
}
