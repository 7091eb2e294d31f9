package com.ralvatro.tablecard.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.ralvatro.tablecard.bean.TemplateInfoBean;
import com.ralvatro.tablecard.view.InformationView;
import com.ralvatro.tablecard.view.SeekBarScaleView;

import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * Click listener that carries the widgets and data of one bound row. All twelve values are fixed
 * at construction, so a click works on the row it was created for, even after the holder is
 * rebound.
 */
public final class _$$Lambda$TemplateInfoAdapter$7w7F_oj_IWsBGS863N4Moy16L_8 implements View.OnClickListener {
    private final TemplateInfoAdapter adapter;
    private final InformationView informationView;
    private final List list;
    private final TemplateInfoBean templateInfoBean;
    private final EditText editText;
    private final TemplateInfoBean.InfoBean infoBean;
    private final RadioButton radioButton;
    private final RadioButton radioButton2;
    private final RadioButton radioButton3;
    private final NiceSpinner niceSpinner;
    private final SeekBarScaleView seekBarScaleView;
    private final LinearLayout linearLayout;
    private final NiceSpinner niceSpinner2;

    public _$$Lambda$TemplateInfoAdapter$7w7F_oj_IWsBGS863N4Moy16L_8(TemplateInfoAdapter templateInfoAdapter, InformationView informationView, List list, TemplateInfoBean templateInfoBean, EditText editText, TemplateInfoBean.InfoBean infoBean, RadioButton radioButton, RadioButton radioButton2, RadioButton radioButton3, NiceSpinner niceSpinner, SeekBarScaleView seekBarScaleView, LinearLayout linearLayout, NiceSpinner niceSpinner2) {
        this.adapter = templateInfoAdapter;
        this.informationView = informationView;
        this.list = list;
        this.templateInfoBean = templateInfoBean;
        this.editText = editText;
        this.infoBean = infoBean;
        this.radioButton = radioButton;
        this.radioButton2 = radioButton2;
        this.radioButton3 = radioButton3;
        this.niceSpinner = niceSpinner;
        this.seekBarScaleView = seekBarScaleView;
        this.linearLayout = linearLayout;
        this.niceSpinner2 = niceSpinner2;
    }

    @Override
    public final void onClick(View view) {
        // Passes every captured value in constructor order and puts the clicked view last. The
        // adapter method's parameter list must keep exactly this order.
        this.adapter._lambda$myBindViewHolder$0$TemplateInfoAdapter(this.informationView, this.list, this.templateInfoBean, this.editText, this.infoBean, this.radioButton, this.radioButton2, this.radioButton3, this.niceSpinner, this.seekBarScaleView, this.linearLayout, this.niceSpinner2, view);
    }
}
