/*
 * Converts table-card layouts between two forms. The device form is a DevTemplateBean with a
 * template number and three styled text entries per side, placed by percentages. The editor form
 * is a pair of TemplateInfoBean objects whose entries carry pixel positions on an 800x480 area,
 * small style ids and a fresh InformationView. initTemplate and initInfo convert device to editor;
 * createCardStyle(list) and getCardInfoBean convert back, and the get*Id helpers and the switches
 * in getCardInfoBean invert each other. One shared instance, built on first use, also holds the
 * fixed list of template drawables, while template checks read the photo list kept on
 * MainApplication.
 */
package com.ralvatro.tablecard.model;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.ralvatro.tablecard.MainApplication;
import com.ralvatro.tablecard.R;
import com.ralvatro.tablecard.bean.DevTemplateBean;
import com.ralvatro.tablecard.bean.PhotoBean;
import com.ralvatro.tablecard.bean.TemplateBean;
import com.ralvatro.tablecard.bean.TemplateInfoBean;
import com.ralvatro.tablecard.bean.TxtBean;
import com.ralvatro.tablecard.utils.HexUtil;
import com.ralvatro.tablecard.utils.TimeUtil;
import com.ralvatro.tablecard.view.InformationView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class TemplateModel {
    /**
     * Shared instance made lazily; volatile lets the unlocked null check in getInstance see only a
     * fully constructed object.
     */
    public volatile static TemplateModel model;
    private final List<TemplateBean> templates;

    /**
     * Filling the list here means every instance, shared or not, starts with the full fixed
     * template set.
     */
    public TemplateModel() {
        templates = new ArrayList<>();
        templateImgs();
    }

    public static TemplateModel getInstance() {
        if (model == null) {
            //:尝试去加锁
            synchronized (TemplateModel.class) {
                //:拿到锁之后再次判断是否为null
                if (model == null) {
                    model = new TemplateModel();
                }
            }
        }
        return model;
    }

    /**
     * Pairs each preview drawable with its template number in ascending order; it appends to the
     * field, so a second call would duplicate every entry, and only the constructor calls it.
     */
    private List<TemplateBean> templateImgs() {
        templates.add(new TemplateBean(R.drawable.template2, 2));
        templates.add(new TemplateBean(R.drawable.template3, 3));
        templates.add(new TemplateBean(R.drawable.template4, 4));
        templates.add(new TemplateBean(R.drawable.template5, 5));
        templates.add(new TemplateBean(R.drawable.template6, 6));
        templates.add(new TemplateBean(R.drawable.template7, 7));
        templates.add(new TemplateBean(R.drawable.template8, 8));
        templates.add(new TemplateBean(R.drawable.template10, 10));
        templates.add(new TemplateBean(R.drawable.template11, 11));
        templates.add(new TemplateBean(R.drawable.template12, 12));
        templates.add(new TemplateBean(R.drawable.template13, 13));
        templates.add(new TemplateBean(R.drawable.template14, 14));
        templates.add(new TemplateBean(R.drawable.template15, 15));
        templates.add(new TemplateBean(R.drawable.template16, 16));
        templates.add(new TemplateBean(R.drawable.template17, 17));
        templates.add(new TemplateBean(R.drawable.template18, 18));
        templates.add(new TemplateBean(R.drawable.template19, 19));
        templates.add(new TemplateBean(R.drawable.template20, 20));
        templates.add(new TemplateBean(R.drawable.template22, 22));
        templates.add(new TemplateBean(R.drawable.template23, 23));
        templates.add(new TemplateBean(R.drawable.template24, 24));
        templates.add(new TemplateBean(R.drawable.template25, 25));
        templates.add(new TemplateBean(R.drawable.template26, 26));
        templates.add(new TemplateBean(R.drawable.template27, 27));
        templates.add(new TemplateBean(R.drawable.template28, 28));
        templates.add(new TemplateBean(R.drawable.template29, 29));
        templates.add(new TemplateBean(R.drawable.template30, 30));
        return templates;
    }

    /**
     * Returns the field itself, not a copy, so a caller's changes are seen by every user of the
     * shared instance.
     */
    public List<TemplateBean> getTemplateImgs() {
        return templates;
    }

    /**
     * Looks for the number among MainApplication's photos rather than the drawable list above; a
     * null photo list gives false, and the scan stops at the first match.
     */
    public boolean isTemplateExist(int orderNo) {
        if (MainApplication.getInstance().photos != null){
            for (PhotoBean photo : MainApplication.getInstance().photos) {
                if (photo.getOrderNo() == orderNo)
                    return true;
            }
        }
        return false;
    }

    public List<TemplateInfoBean> initTemplate(Context context, DevTemplateBean gtiReceiver) {
        TemplateInfoBean ta = new TemplateInfoBean();
        // Side A is screen 2 when both sides share one design and screen 0 otherwise; side B below
        // is always screen 1.
        if (gtiReceiver.isSame()) {
            ta.setScreedId(2);
        } else {
            ta.setScreedId(0);
        }
        ta.setTemplateId(gtiReceiver.getAtemplate());
        List<TemplateInfoBean.InfoBean> la = new ArrayList<>();
        Log.e("TAG", "initTemplate: "+gtiReceiver.getAtxt1() );
        // Entries are built in order 1 to 3 and that arg becomes each entry's message id, so list
        // index plus one equals the id.
        la.add(initInfo(context, 800, 480, gtiReceiver.getAtxt1(), 1));
        la.add(initInfo(context, 800, 480, gtiReceiver.getAtxt2(), 2));
        la.add(initInfo(context, 800, 480, gtiReceiver.getAtxt3(), 3));
        ta.setList(la);
        TemplateInfoBean tb = new TemplateInfoBean();
        tb.setScreedId(1);
        List<TemplateInfoBean.InfoBean> lb = new ArrayList<>();
        // When both sides match, side B reuses side A's template and positions and takes only its
        // text from Btxt.
        if (gtiReceiver.isSame()) {
            tb.setTemplateId(gtiReceiver.getAtemplate());
            // These are rebuilt from side A's TxtBeans instead of reusing the objects in la, so
            // side B gets its own InformationViews and setMsg here does not alter side A.
            TemplateInfoBean.InfoBean ibad = initInfo(context, 800, 480, gtiReceiver.getAtxt1(), 1);
            TemplateInfoBean.InfoBean ibbd = initInfo(context, 800, 480, gtiReceiver.getAtxt2(), 2);
            TemplateInfoBean.InfoBean ibcd = initInfo(context, 800, 480, gtiReceiver.getAtxt3(), 3);
            // A missing Btxt entry leaves side A's text in place for that slot.
            if (gtiReceiver.getBtxt1() != null)
                ibad.setMsg(gtiReceiver.getBtxt1().getTxt());
            if (gtiReceiver.getBtxt2() != null)
                ibbd.setMsg(gtiReceiver.getBtxt2().getTxt());
            if (gtiReceiver.getBtxt3() != null)
                ibcd.setMsg(gtiReceiver.getBtxt3().getTxt());
            lb.add(ibad);
            lb.add(ibbd);
            lb.add(ibcd);
        } else {
            tb.setTemplateId(gtiReceiver.getBtemplate());
            lb.add(initInfo(context, 800, 480, gtiReceiver.getBtxt1(), 1));
            lb.add(initInfo(context, 800, 480, gtiReceiver.getBtxt2(), 2));
            lb.add(initInfo(context, 800, 480, gtiReceiver.getBtxt3(), 3));
        }
        tb.setList(lb);
        // Order matters: index 0 is side A and index 1 side B, which createCardStyle(list) relies
        // on when converting back.
        List<TemplateInfoBean> list = new ArrayList<>();
        list.add(ta);
        list.add(tb);
        return list;
    }

    /**
     * Builds one editor entry from a device text entry; width and height scale the parsed
     * fractions into pixels.
     */
    private TemplateInfoBean.InfoBean initInfo(Context context, int width, int height, TxtBean bean, int arg) {
        // A missing entry gets empty text at a default spot per slot: 1 near the top left, 2
        // mid-screen, 3 lower right, all black at size 64.
        if (bean==null){
            bean=new TxtBean();
            switch (arg) {
                case 1:
                    bean.setTxt("");
                    bean.setColor("#000000");
                    bean.setFontsize("64");
                    bean.setLeft("10%");
                    bean.setTop("10%");
                    bean.setTypeface("黑体");
                    break;
                case 2:
                    bean.setTxt("");
                    bean.setColor("#000000");
                    bean.setFontsize("64");
                    bean.setLeft("35%");
                    bean.setTop("45%");
                    bean.setTypeface("黑体");
                    break;
                case 3:
                    bean.setTxt("");
                    bean.setColor("#000000");
                    bean.setFontsize("64");
                    bean.setLeft("60%");
                    bean.setTop("80%");
                    bean.setTypeface("黑体");
                    break;
            }
        }
        TemplateInfoBean.InfoBean info =new TemplateInfoBean.InfoBean();
        // Each entry gets a new single-line view sized to wrap its content and bounded to 800x480.
        InformationView informationView = new InformationView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        informationView.setLayoutParams(layoutParams);
        informationView.setSingleLine();
        informationView.setBoundary(800,480);
        info.setInfoView(informationView);
        try {
            String left=bean.getLeft();
            String top=bean.getTop();
            // A bare number such as "10" is read as a percentage by appending %, giving "10%".
            if (!left.contains("%")){
                left=left+"%";
            }
            if (!top.contains("%")){
                top=top+"%";
            }
            // The percent parser divides by 100 using the default locale: "10%" yields 0.1 as a
            // Double, while whole results such as "0%" or "100%" come back as Long 0 or 1, hence
            // the type checks below.
            Number x=NumberFormat.getPercentInstance().parse(left);
            Number y=NumberFormat.getPercentInstance().parse(top);
            double xd,yd;
            if (x instanceof Long)
                xd=x.longValue();
            else
                xd=(Double) x;
            if (y instanceof Long)
                yd=y.longValue();
            else
                yd=(Double) y;
            info.setTop(yd);
            info.setLeft(xd);
            // Example: left "35%" with width 800 gives x = 280, and top "45%" with height 480
            // gives y = 216; the int cast truncates any fraction.
            info.setX((int) (width * xd));
            info.setY((int) (height*yd));
            info.setMsg(bean.getTxt());
            info.setMsgId(arg);
            info.setColorId(getColorId(bean.getColor()));
            // Size id is fontsize / 16 - 1, so "64" gives 3.
            info.setSizeId(getSizeId(bean.getFontsize()));
            info.setTextTypeId(getTextStyleId(bean.getTypeface()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Default two-sided card with three sample texts per side; both template numbers come from the
     * first photo and stay unset when no photos are loaded.
     */
    public DevTemplateBean createCardStyle() {
        DevTemplateBean bean = new DevTemplateBean();
        if (MainApplication.getInstance().photos != null && MainApplication.getInstance().photos.size()>0) {
            bean.setAtemplate(MainApplication.getInstance().photos.get(0).getOrderNo());
            bean.setBtemplate(MainApplication.getInstance().photos.get(0).getOrderNo());
        }
        TxtBean ab1 = new TxtBean();
        ab1.setTxt("信息一");
        ab1.setColor("#000000");
        ab1.setFontsize("96");
        ab1.setLeft("5%");
        ab1.setTop("10%");
        ab1.setTypeface("黑体");
        TxtBean ab2 = new TxtBean();
        ab2.setTxt("信息二");
        ab2.setColor("#000000");
        ab2.setFontsize("128");
        ab2.setLeft("26%");
        ab2.setTop("36%");
        ab2.setTypeface("楷体");
        TxtBean ab3 = new TxtBean();
        ab3.setTxt("信息三");
        ab3.setColor("#000000");
        ab3.setFontsize("80");
        ab3.setLeft("60%");
        ab3.setTop("70%");
        ab3.setTypeface("黑体");
        TxtBean bb1 = new TxtBean();
        bb1.setTxt("信息一");
        bb1.setColor("#000000");
        bb1.setFontsize("96");
        bb1.setLeft("5%");
        bb1.setTop("10%");
        bb1.setTypeface("黑体");
        TxtBean bb2 = new TxtBean();
        bb2.setTxt("信息二");
        bb2.setColor("#000000");
        bb2.setFontsize("128");
        bb2.setLeft("26%");
        bb2.setTop("36%");
        bb2.setTypeface("楷体");
        TxtBean bb3 = new TxtBean();
        bb3.setTxt("信息三");
        bb3.setColor("#000000");
        bb3.setFontsize("80");
        bb3.setLeft("60%");
        bb3.setTop("70%");
        bb3.setTypeface("黑体");

        bean.setAtxt1(ab1);
        bean.setAtxt2(ab2);
        bean.setAtxt3(ab3);
        bean.setBtxt1(bb1);
        bean.setBtxt2(bb2);
        bean.setBtxt3(bb3);
        return bean;
    }

    /**
     * Index 0 fills side A and every later index writes side B, so with more than two entries the
     * last one wins. Each template must hold at least three entries; an empty list returns a bean
     * with nothing set.
     */
    public DevTemplateBean createCardStyle(List<TemplateInfoBean> list) {
        DevTemplateBean bean = new DevTemplateBean();
        for (int j = 0; j < list.size(); j++) {
            TemplateInfoBean templateInfoBean = list.get(j);
            TemplateInfoBean.InfoBean cb1 = templateInfoBean.getList().get(0);
            TemplateInfoBean.InfoBean cb2 = templateInfoBean.getList().get(1);
            TemplateInfoBean.InfoBean cb3 = templateInfoBean.getList().get(2);
            TxtBean info0 = getCardInfoBean(cb1);
            TxtBean info1 = getCardInfoBean(cb2);
            TxtBean info2 = getCardInfoBean(cb3);
            DevTemplateBean.TableCardBean tableCardBean = new DevTemplateBean.TableCardBean();
            // Creation time and a new empty TableCardBean are set on every pass, so the values
            // from the last pass remain.
            bean.setCreateTime(TimeUtil.getCurrentTime("yyyy-MM-dd HH:mm"));
            bean.setTableCard(tableCardBean);
            if (j == 0) {
                bean.setAtemplate(templateInfoBean.getTemplateId());
                bean.setAtxt1(info0);
                bean.setAtxt2(info1);
                bean.setAtxt3(info2);
            } else {
                bean.setBtemplate(templateInfoBean.getTemplateId());
                bean.setBtxt1(info0);
                bean.setBtxt2(info1);
                bean.setBtxt3(info2);
            }
        }
        return bean;
    }

    /**
     * Reverses initInfo: unknown type or color ids give empty strings, which getTextStyleId and
     * getColorId map back to id 0.
     */
    private TxtBean getCardInfoBean(TemplateInfoBean.InfoBean infoBean) {
        String typeface = "";
        switch (infoBean.getTextTypeId()) {
            case 0:
                typeface = "宋体";
                break;
            case 1:
                typeface = "黑体";
                break;
            case 2:
                typeface = "仿宋";
                break;
            case 3:
                typeface = "楷体";
                break;
        }
        String color = "";
        switch (infoBean.getColorId()) {
            case 0:
                color = "#FFFFFF";
                break;
            case 1:
                color = "#000000";
                break;
            case 2:
                color = "#FF0000";
                break;
        }
        // The percent pattern multiplies by 100 and keeps eight decimals, so a fraction of 0.1 is
        // written as "10.00000000%", which initInfo parses back to 0.1.
        DecimalFormat df = new DecimalFormat("0.00000000%");
        TxtBean txtBean = new TxtBean();

        // Inverse of getSizeId: id 3 becomes "64". Sizes not divisible by 16 do not survive a
        // round trip; "70" becomes id 3 and returns as "64".
        txtBean.setFontsize("" + (16 * (infoBean.getSizeId() + 1)));

        // Pixel positions are divided by the fixed 800x480 area, matching the sizes initTemplate
        // passes to initInfo, with 8 as the scale argument.
        double div = HexUtil.div(infoBean.getY(), 480.0, 8);
        txtBean.setTop(df.format(div));
        div = HexUtil.div(infoBean.getX(), 800.0, 8);
        txtBean.setLeft(df.format(div));
        txtBean.setTxt(infoBean.getMsg());
        txtBean.setColor(color);
        txtBean.setTypeface(typeface);
        return txtBean;
    }

    // 0 = white, 1 = black, 2 = red; unknown colors fall back to white
    private int getColorId(String color) {
        // Matching is case-sensitive, so only the listed spellings match; any other string maps to
        // white.
        switch (color) {
            case "#ffffff":
            case "#FFFFFF":
                return 0;
            case "#000000":
                return 1;
            case "#ff0000":
            case "#FF0000":
                return 2;
        }
        return 0;
    }

    private int getTextStyleId(String typeface) {
        // Unknown typeface names fall back to id 0, the same id as the first listed name.
        switch (typeface) {
            case "宋体":
                return 0;
            case "黑体":
                return 1;
            case "仿宋":
                return 2;
            case "楷体":
                return 3;
        }
        return 0;
    }

    private int getSizeId(String fontsize) {
        // Integer division truncates, so "96" gives 5 and "80" gives 4; the string must be a plain
        // decimal integer or Integer.valueOf throws NumberFormatException.
        return Integer.valueOf(fontsize) / 16 - 1;
    }
}
