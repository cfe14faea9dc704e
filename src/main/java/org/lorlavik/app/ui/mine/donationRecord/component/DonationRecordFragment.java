/*
 * Shows one paged list of donation records for a single record type read from the fragment
 * arguments, and lets the user open a donation card, then share or save its image. onCreate gets a
 * ViewModel keyed by that type and stores in it a LiveData of pages built from
 * DonationRecordDataSource.Factory, and onViewCreated feeds that LiveData into the adapter. A card
 * click opens DonateCardDialogView. A long press on its QR code shows a two-item menu, and each
 * choice first checks storage-write permission. When permission has to be requested, onAuth later
 * resumes the same action by its request code.
 */
package org.lorlavik.app.ui.mine.donationRecord.component;

import android.Manifest;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import org.lorlavik.app.R;
import org.lorlavik.app.bean.PCBaseItem;
import org.lorlavik.app.ui.PermissionFragment;
import org.lorlavik.app.ui.adapter.MineDonationRecordViewType;
import org.lorlavik.app.ui.widget.ContextMenuDialog;
import org.lorlavik.app.ui.widget.DonateCardDialogView;
import org.lorlavik.app.ui.widget.RecycleViewDivider;
import org.lorlavik.app.util.BitmapUtil;
import org.lorlavik.app.util.PermissionManager;
import org.lorlavik.app.util.ShareUtil;
import org.lorlavik.app.util.ToastUtil;

public class DonationRecordFragment extends PermissionFragment implements DonationRecordContract.View {

    /**
     * Argument key holding the type's int value. newInstance writes it and getDonationRecordType
     * reads it.
     */
    public static final String ARGUMENT_KEY_DONATION_RECORD_TYPE = "donation_record_type";

    /**
     * Its liveData field is set in onCreate and must be set before onViewCreated observes it.
     */
    DonationRecordViewModel mDonationRecordViewModel;


    private DonationRecordAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * The card dialog shown most recently. share and saveCard draw from it, so they act on the
     * last card opened.
     */
    private DonateCardDialogView dialogView;

    private MineDonationRecordViewType mDonationRecordType;

    /**
     * Request codes passed to PermissionManager. onAuth uses them to tell a pending save from a
     * pending share.
     */
    private final int SDCARD_CODE = 1001;
    private final int SHARE_SDCARD_CODE = 1010;

    /**
     * Order matters: index 0 is handled as share and index 1 as save in the click switch below.
     */
    private List<String> menus = Arrays.asList("分享", "保存");


    public static DonationRecordFragment newInstance(@NonNull MineDonationRecordViewType type) {
        Bundle args = new Bundle();
        // Only the int is stored, and the arguments bundle carries it when the fragment is
        // re-created.
        args.putInt(ARGUMENT_KEY_DONATION_RECORD_TYPE, type.getValue());

        DonationRecordFragment fragment = new DonationRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDonationRecordType = getDonationRecordType();

        // The ViewModel is kept in this fragment's store, but a new LiveData is built and assigned
        // each time onCreate runs.
        mDonationRecordViewModel = getViewModel();
        // Pages of 10 items and a first load of 10. A further page is requested when the user
        // comes within 5 items of the end. Without placeholders the list holds only loaded items.
        PagedList.Config config =
                new PagedList.Config.Builder()
                        .setPageSize(10)
                        .setEnablePlaceholders(false)
                        .setInitialLoadSizeHint(10)
                        .setPrefetchDistance(5)
                        .build();

        LiveData<PagedList<PCBaseItem>> liveData = new LivePagedListBuilder<>(new DonationRecordDataSource.Factory(mDonationRecordType), config).build();
        mDonationRecordViewModel.liveData = liveData;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = view.findViewById(R.id.content);
        mAdapter = new DonationRecordAdapter();
        // The fragment is the lifecycle owner, and each new PagedList is handed to the adapter's
        // submitList.
        mDonationRecordViewModel.liveData.observe(this, mAdapter::submitList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);

        int decoSpace = 16;
        mRecyclerView.addItemDecoration(new RecycleViewDivider(LinearLayoutManager.VERTICAL, decoSpace, 0));

        // LiveData delivers only once the fragment is started, after this method, so holders for
        // the first rows are created with this listener already set.
        mAdapter.setOnItemMenuClickListener(new DonationRecordAdapter.OnItemMenuClickListener() {
            @Override
            public void onClickCard(String orderCode, String orderType) {
                showCard(orderCode, orderType);
            }

            @Override
            public void onClickInvoice() {
                ToastUtil.showToast("开发中");
            }
        });
    }

    private void showCard(String orderCode, String orderType) {
        // A new dialog replaces the field each time, so later share and save calls use this card.
        dialogView = new DonateCardDialogView(getActivity(), orderCode, orderType);
        dialogView.show();
        dialogView.setOnLongQrcodeListener(new DonateCardDialogView.OnLongQrcodeListener() {
            @Override
            public void onLongClick(View view) {
                ContextMenuDialog dialog = new ContextMenuDialog(getActivity(), menus);
                dialog.show();
                dialog.setOnContextMenuItemClickListener(new ContextMenuDialog.OnContextMenuItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        switch (index) {
                            case 0: {
                                // Only the share path closes the card dialog; saving leaves it
                                // open.
                                dialogView.dismiss();
                                if (!PermissionManager.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
                                    PermissionManager.requestPermissions(DonationRecordFragment.this,
                                            SHARE_SDCARD_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                else share();
                                break;
                            }
                            case 1: {
                                if (!PermissionManager.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
                                    PermissionManager.requestPermissions(DonationRecordFragment.this,
                                            SDCARD_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                else saveCard();
                                break;
                            }
                        }
                    }
                });
            }
        });
    }


    private void share() {
        // The close control is hidden only while the card is captured, so it is left out of the
        // image, and then shown again.
        dialogView.showClose(false);
        Bitmap bitmap = BitmapUtil.viewToBitmap(dialogView.getCardView());
        dialogView.showClose(true);
        // A failed capture is reported and nothing is shared.
        if (bitmap == null) {
            ToastUtil.showToast("分享出错!");
            return;
        }
        ShareUtil.share(getActivity(), ShareUtil.createShareInage(bitmap));
    }

    private void saveCard() {
        dialogView.showClose(false);
        Bitmap bitmap = BitmapUtil.viewToBitmap(dialogView.getCardView());
        dialogView.showClose(true);
        BitmapUtil.saveBitmap(bitmap);
    }

    private DonationRecordViewModel getViewModel() {
        MineDonationRecordViewType mineDonationRecordViewType = getDonationRecordType();
        // The factory builds the ViewModel by reflection through its constructor that takes the
        // type, and any failure is rethrown as a RuntimeException. The store key appends the
        // type's string form, so each type keeps its own ViewModel.
        return ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                try {
                    return modelClass.getConstructor(MineDonationRecordViewType.class).newInstance(mineDonationRecordViewType);
                } catch (Throwable e) {
                    throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                }
            }
        }).get(DonationRecordViewModel.class.getCanonicalName() + "_" + mineDonationRecordViewType, DonationRecordViewModel.class);
    }

    private MineDonationRecordViewType getDonationRecordType() {
        // ALL is the fallback when there are no arguments, and also when the key is missing from
        // them.
        MineDonationRecordViewType result = MineDonationRecordViewType.ALL;
        Bundle arguments = getArguments();
        if (arguments == null) {
            return result;
        }
        return MineDonationRecordViewType.valueOf(arguments.getInt(ARGUMENT_KEY_DONATION_RECORD_TYPE, MineDonationRecordViewType.ALL.getValue()));
    }

    @Override
    public void onAuth(int requestCode) {
        // Resumes the action that was waiting on permission, chosen by request code. Other codes
        // are ignored.
        if (requestCode == SDCARD_CODE)
            saveCard();
        else if (requestCode == SHARE_SDCARD_CODE)
            share();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_donation_record;
    }
}
