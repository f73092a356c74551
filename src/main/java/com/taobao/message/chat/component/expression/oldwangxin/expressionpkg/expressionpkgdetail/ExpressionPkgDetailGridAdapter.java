/*
 * Grid adapter that shows the preview image of each Expression in a list. setList replaces the
 * list and redraws, and a null list counts as empty. getView reuses cells through a ViewHolder
 * stored in the view tag and loads the preview path into a square image view.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.kit.util.Env;

import java.io.File;
import java.util.List;

public class ExpressionPkgDetailGridAdapter extends BaseAdapter {
  private List<Expression> list;

  public void setList(List<Expression> list) {
    this.list = list;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // A null list gives 0 cells, so the grid stays empty until setList is called.
    return list == null ? 0 : list.size();
  }

  @Override
  public Expression getItem(int position) {
    return list == null ? null : list.get(position);
  }

  @Override public long getItemId(int position) {
    // Every id is 0, so callers can't tell items apart by id.
    return 0;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if(convertView==null){
      // Inflated with the application context rather than the parent's context. attachToRoot is
      // false because the grid adds the view itself.
      convertView= LayoutInflater.from(Env.getApplication()).inflate(R.layout.wx_include_item_grid_expression_store_detail_frag, parent,false);
      holder=new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder= (ViewHolder) convertView.getTag();
    }

    Expression expression = getItem(position);
    if(expression == null){
      return convertView;
    }

    // Clearing first stops a reused cell from showing the previous expression while the new image
    // loads.
    holder.imgIcon.setImageDrawable(null);
    String path = expression.getPreviewPath();
    String url = expression.getPreviewPath();
    // An existing local file is loaded by its path. Otherwise the value is passed on as it is.
    if(!TextUtils.isEmpty(path)&&new File(path).exists()) {
      holder.imgIcon.setImageUrl(path);
    } else {
     holder.imgIcon.setImageUrl(url);
    }

    return convertView;
  }

  public static class ViewHolder{
    SquareImageView imgIcon;

    public ViewHolder(View view){
      imgIcon= (SquareImageView) view.findViewById(R.id.iv_item_exp_stroe_detail);
    }
  }
}
