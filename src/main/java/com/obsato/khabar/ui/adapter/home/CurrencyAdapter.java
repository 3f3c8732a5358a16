/*
 * Shows currency prices in a RecyclerView, one row per Currency.Prices entry. The constructor
 * builds two ceiling-rounding number formats and initializes Fresco, which has to happen before
 * onCreateViewHolder inflates rows holding SimpleDraweeViews. onBindViewHolder fills a row with
 * the name, a flag image found from the currency name, the rounded value and the change. It then
 * picks a text color and an arrow icon from the sign of the change. The list is kept by reference
 * and returned as is by getArray.
 */
package com.obsato.khabar.ui.adapter.home;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obsato.khabar.R;
import com.obsato.khabar.config.Config;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.model.Currency;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class CurrencyAdapter extends RecyclerView.Adapter<CurrencyAdapter.Holder> {

    private Context context;
    DecimalFormat valueFormat;
    DecimalFormat diffFormat;
    private List<Currency.Prices> array;

    public List<Currency.Prices> getArray() {
        return array;
    }

    public CurrencyAdapter(Context context, List<Currency.Prices> array) {
        this.context = context;
        this.array = array;
        // Up to three decimals, rounding toward positive infinity, so 1.2341 shows as 1.235 and
        // -1.2341 as -1.234; whole numbers show no decimal point.
        valueFormat = new DecimalFormat("#.###");
        valueFormat.setRoundingMode(RoundingMode.CEILING);
        // Up to eight decimals with the same ceiling rounding, so a change of 0.00012 shows as
        // 0.00012 instead of rounding away.
        diffFormat = new DecimalFormat("#.########");
        diffFormat.setRoundingMode(RoundingMode.CEILING);
        Fresco.initialize(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_currency, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Currency.Prices itemCurrency = array.get(position);
        holder.currencyTxt.setText(itemCurrency.name);
        holder.valueTxt.setText(valueFormat.format(itemCurrency.value));
        holder.mainImg.setImageURI(Uri.parse(Config.getCountryFlagUrlByCurrencyCode(itemCurrency.name)));
        holder.differenceTxt.setText(diffFormat.format(itemCurrency.difference));
        int stateImgId;
        // The sign of the raw difference, not of its formatted text, picks the color and icon, and
        // exactly zero takes the equal branch.
        if (itemCurrency.difference > 0) {
            holder.differenceTxt.setTextColor(context.getResources().getColor(R.color.rate_up));
            stateImgId = R.mipmap.ic_rate_up;
        } else if (itemCurrency.difference < 0) {
            holder.differenceTxt.setTextColor(context.getResources().getColor(R.color.rate_down));
            stateImgId = R.mipmap.ic_rate_down;
        } else {
            holder.differenceTxt.setTextColor(context.getResources().getColor(R.color.rate_equal));
            stateImgId = R.mipmap.ic_rate_equal;
        }
        // Fresco loads the chosen mipmap through a local-resource URI whose path is the resource
        // id written as decimal text.
        Uri stateImgUri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                .path(String.valueOf(stateImgId))
                .build();
        holder.rateImg.setImageURI(stateImgUri);
    }

    @Override
    public int getItemCount() {
        return array == null ? 0 : array.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.main_image)
        SimpleDraweeView mainImg;
        @BindView(R.id.rate_img)
        SimpleDraweeView rateImg;
        @BindView(R.id.currency_txt)
        AppCompatTextView currencyTxt;
        @BindView(R.id.currency_value)
        AppCompatTextView valueTxt;
        @BindView(R.id.currency_difference)
        AppCompatTextView differenceTxt;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ConfigFonts.changeTextViewFont(valueTxt);
            ConfigFonts.changeTextViewFont(currencyTxt);
            ConfigFonts.changeTextViewFont(differenceTxt);
        }
    }
}
