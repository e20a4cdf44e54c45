/*
 * Runs the wheel spin screen. The GiftBox view receives the current coin count and a spin
 * listener. When a spin ends, the number it reports is turned into a reward, a win or loss dialog
 * is shown, the coins are stored and the GiftBox count is refreshed. Dismissing any of the dialogs
 * shows an ad and returns to HomeMenuFragment by replacing the content frame.
 */
package com.evmevio.anna.menus;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmevio.anna.App;
import com.evmevio.anna.R;
import com.evmevio.anna.menus.gift.widget.BaseDialog;
import com.evmevio.anna.menus.gift.widget.GiftBox;
import com.evmevio.anna.menus.gift.widget.WheelCompleteDialog;
import com.evmevio.anna.menus.gift.widget.WheelFailureDialog;

public class MenuRouletteFragment extends BaseMenuFragment {
    @BindView(R.id.gift_box)
    GiftBox giftBox;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_roulete_menu, container, false);
        ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the stored balance before any spin, so the wheel starts from the same total as the
        // home menu.
        giftBox.setCoinsCount(getCoins());
        giftBox.setLuckySpinListener(new GiftBox.ILuckySpinListener() {
            @Override
            public void onSpinStarted() {


            }

            @Override
            public void onSpinFinished(int rand) {

                int coinsPlus = 0;
                if (rand == 1) {
                    coinsPlus = 3;
                    new WheelCompleteDialog(getContext(), "Поздравляем! Вы получили 3 балла", new BaseDialog.ClickListener() {
                        @Override
                        public void onclick(BaseDialog dialog) {
                            dialog.dismiss();
                            App.getInstance().showAd();
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeMenuFragment()).commit();
                        }
                    }).show();
                } else if (rand % 2 == 0) {
                    coinsPlus = 0;
                    new WheelFailureDialog(getContext(), "Не расстраивайся, повезет в другой раз.", new BaseDialog.ClickListener() {
                        @Override
                        public void onclick(BaseDialog dialog) {
                            dialog.dismiss();
                            App.getInstance().showAd();
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeMenuFragment()).commit();
                        }
                    }).show();
                } else {
                    coinsPlus = 1;
                    new WheelCompleteDialog(getContext(), "Поздравляем! Вы получили 1 балл", new BaseDialog.ClickListener() {
                        @Override
                        public void onclick(BaseDialog dialog) {
                            dialog.dismiss();
                            App.getInstance().showAd();
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeMenuFragment()).commit();
                        }
                    }).show();
                }
                // Coins are stored as soon as the dialog appears, not on dismissal, so the balance
                // changes even if the dialog is never closed.
                addCoins(coinsPlus);
                // Re-reads the stored total rather than adding locally, so the wheel shows what
                // getCoins reports.
                giftBox.setCoinsCount(getCoins());
            }
        });
    }

}
