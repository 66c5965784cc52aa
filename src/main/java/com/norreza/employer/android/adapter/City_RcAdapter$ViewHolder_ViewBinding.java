/*
 * Binds each view field of City_RcAdapter.ViewHolder to its view inside a row and later clears
 * them again. The constructor looks up every id under the given source view with Butter Knife's
 * Utils.findRequiredViewAsType, which throws if a view is missing or has another type, and it
 * keeps the holder. unbind clears the stored holder before nulling all seventeen fields, so a
 * second call throws IllegalStateException.
 */
package com.norreza.employer.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norreza.employer.android.R;
import com.norreza.employer.android.widget.RcLinearLayout;
import com.norreza.employer.android.widget.RotateableTextView;

public class City_RcAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding filled; it is null once unbind has run, which is how a
   * repeated unbind is detected.
   */
  private City_RcAdapter.ViewHolder holder;

  public City_RcAdapter$ViewHolder_ViewBinding(City_RcAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // The quoted text only names the field in the error raised when the id is not found under
    // source; the lookups do not depend on each other, so their order does not matter.
    holder.cyHead = Utils.findRequiredViewAsType(source, R.id.cy_head, "field 'cyHead'", ImageView.class);
    holder.cyPinji = Utils.findRequiredViewAsType(source, R.id.cy_pinji, "field 'cyPinji'", RotateableTextView.class);
    holder.cyVip = Utils.findRequiredViewAsType(source, R.id.cy_vip, "field 'cyVip'", ImageView.class);
    holder.cyName = Utils.findRequiredViewAsType(source, R.id.cy_name, "field 'cyName'", TextView.class);
    holder.cyCheng = Utils.findRequiredViewAsType(source, R.id.cy_cheng, "field 'cyCheng'", ImageView.class);
    holder.cyShou = Utils.findRequiredViewAsType(source, R.id.cy_shou, "field 'cyShou'", ImageView.class);
    holder.cyCompany = Utils.findRequiredViewAsType(source, R.id.cy_company, "field 'cyCompany'", ImageView.class);
    holder.cyCyf = Utils.findRequiredViewAsType(source, R.id.cy_cyf, "field 'cyCyf'", TextView.class);
    holder.cyHpl = Utils.findRequiredViewAsType(source, R.id.cy_hpl, "field 'cyHpl'", TextView.class);
    holder.cyJye = Utils.findRequiredViewAsType(source, R.id.cy_jye, "field 'cyJye'", TextView.class);
    holder.cyZb = Utils.findRequiredViewAsType(source, R.id.cy_zb, "field 'cyZb'", TextView.class);
    holder.rclinear = Utils.findRequiredViewAsType(source, R.id.rclinear, "field 'rclinear'", RcLinearLayout.class);
    holder.taskDistance = Utils.findRequiredViewAsType(source, R.id.task_distance, "field 'taskDistance'", TextView.class);
    holder.cyCaseBtn = Utils.findRequiredViewAsType(source, R.id.cy_case_btn, "field 'cyCaseBtn'", TextView.class);
    holder.cySellBtn = Utils.findRequiredViewAsType(source, R.id.cy_sell_btn, "field 'cySellBtn'", TextView.class);
    holder.cyContentBtn = Utils.findRequiredViewAsType(source, R.id.cy_content_btn, "field 'cyContentBtn'", TextView.class);
    holder.cyKeepBtn = Utils.findRequiredViewAsType(source, R.id.cy_keep_btn, "field 'cyKeepBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    City_RcAdapter.ViewHolder holder = this.holder;
    // Guards against unbinding twice, because the first call has already nulled this reference.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the holder is released even though its views are nulled
    // one by one below.
    this.holder = null;

    holder.cyHead = null;
    holder.cyPinji = null;
    holder.cyVip = null;
    holder.cyName = null;
    holder.cyCheng = null;
    holder.cyShou = null;
    holder.cyCompany = null;
    holder.cyCyf = null;
    holder.cyHpl = null;
    holder.cyJye = null;
    holder.cyZb = null;
    holder.rclinear = null;
    holder.taskDistance = null;
    holder.cyCaseBtn = null;
    holder.cySellBtn = null;
    holder.cyContentBtn = null;
    holder.cyKeepBtn = null;
  }
}
