/*
 * Runs a three-step form in one container, with an info, a detail and a special fragment shown one
 * at a time. The fragments switch steps through the FragmentStateCallback methods. Each method
 * builds a fresh transaction that hides every fragment created so far, then shows the target or
 * adds it under its tag on first use. Fragments are created only when first needed, and the tags
 * let onCreate find the ones the fragment manager restored after re-creation.
 */
package com.evravex.wireless.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.fragment.CMYFillDetailFragment;
import com.evravex.wireless.fragment.CMYFillInfoFragment;
import com.evravex.wireless.fragment.CMYFillSpecialFragment;
import com.evravex.wireless.fragment.FragmentStateCallback;

public class CMYFillInfoActivity extends CMYActivity implements View.OnClickListener, FragmentStateCallback {
    private CMYFillInfoFragment infoFragment;
    private CMYFillDetailFragment detailFragment;
    private CMYFillSpecialFragment specialFragment;
    /**
     * Overwritten by each step method; a committed transaction cannot be committed again, so every
     * switch begins a new one.
     */
    private FragmentTransaction transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmy_activity_main);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After re-creation the fragment manager has already restored the fragments, all shown;
        // they are tracked again by tag, and the form returns to the info step instead of adding
        // a second info fragment.
        infoFragment = (CMYFillInfoFragment) fragmentManager.findFragmentByTag("info");
        detailFragment = (CMYFillDetailFragment) fragmentManager.findFragmentByTag("detail");
        specialFragment = (CMYFillSpecialFragment) fragmentManager.findFragmentByTag("special");
        if (infoFragment == null) {
            infoFragment = new CMYFillInfoFragment();
            // On first launch only the info fragment is added; the later steps are created on
            // demand.
            fragmentManager.beginTransaction().add(R.id.fill_info_content, infoFragment, "info").commit();
        } else {
            showInfoStep();
        }
    }

    @Override
    public void onClick(View v) {
        // The id is read and discarded, so a click here does nothing.
        v.getId();
    }

    /**
     * The null checks are needed because a step not yet visited has no fragment.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (infoFragment != null) {
            transaction.hide(infoFragment);
        }
        if (detailFragment != null) {
            transaction.hide(detailFragment);
        }
        if (specialFragment != null) {
            transaction.hide(specialFragment);
        }
    }

    @Override
    public final void showDetailStep() {
        transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        if (detailFragment == null) {
            detailFragment = new CMYFillDetailFragment();
            transaction.add(R.id.fill_info_content, detailFragment, "detail");
        } else {
            transaction.show(detailFragment);
        }
        // Allowing state loss lets a switch go through even after the activity state is saved, but
        // such a change may be missing when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * This shows the special fragment, creating it on first use.
     */
    @Override
    public final void showSpecialStep() {
        transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        if (specialFragment == null) {
            specialFragment = new CMYFillSpecialFragment();
            transaction.add(R.id.fill_info_content, specialFragment, "special");
        } else {
            transaction.show(specialFragment);
        }
        transaction.commitAllowingStateLoss();

    }

    @Override
    public final void showInfoStep() {
        transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        // onCreate always leaves infoFragment set, so in practice the show branch runs.
        if (infoFragment == null) {
            infoFragment = new CMYFillInfoFragment();
            transaction.add(R.id.fill_info_content, infoFragment, "info");
        } else {
            transaction.show(infoFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public final void onResponse(JsonObject response) {
    }
}
