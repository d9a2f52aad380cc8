package cz.talsazo.myjablotron.mvp.view;

import android.content.Context;

import cz.talsazo.myjablotron.fragments.dialogs.WaitDialog;
import cz.talsazo.myjablotron.fragments.sharing.SharingDetailFragment;
import cz.talsazo.myjablotron.fragments.sharing.SharingListFragment;

import io.swagger.client.model.ErrorMeta;

import java.util.List;

/**
 * Unlike the other view interfaces here, this one extends nothing.
 */
public interface SharingView {
    void dismissTransparentWaitDialog();

    /**
     * Returns the dialog it shows, so the caller can keep a handle to it.
     */
    WaitDialog showTransparentWaitDialog();

    void finish();

    void setSharingDetailFragment(SharingDetailFragment sharingDetailFragment);

    SharingDetailFragment getSharingDetailFragment();

    void setSharingListFragment(SharingListFragment sharingListFragment);

    SharingListFragment getSharingListFragment();

    void clearItems();

    void setFormPresetPermission(List<String> formPresetPermission);

    List<String> getFormPresetPermission();

    void cloneDetail(long id);

    void showNewSharing();

    /**
     * This no-argument overload returns a boolean. The overload below takes an id and a create flag
     * and returns nothing.
     */
    boolean showDetail();

    void showDetail(long idSharing, boolean create);

    void onDeleteItem(long id, boolean hasSubUsers);

    void goBack();

    void setSavingClone(boolean isSavingClone);

    /**
     * Sharings are identified by a long id, here and in the other id-based methods.
     */
    void showDeleteConfirmation(long id, boolean hasSubUsers, boolean popBack);

    /**
     * This is separate from dismissTransparentWaitDialog, so each wait indicator has to be
     * dismissed through its own method.
     */
    void dismissWaitFragment();

    void loadCustomContent(long id, boolean showDetail);

    /**
     * Errors come as an array, and displayType selects how they are shown.
     */
    void showErrorMessage(String[] errors, ErrorMeta.DisplayTypeEnum displayType);

    Context getContext();

}
