package com.prisanex.one.bizhi.view;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisanex.one.bizhi.activity.PickerMediaActivity;
import com.prisanex.one.bizhi.entity.MediaModel;
import com.prisanex.one.bizhi.entity.PickerMediaParameter;
import com.prisanex.one.bizhi.entity.PickerMediaResutl;

import java.util.ArrayList;

/**
 * Opens PickerMediaActivity with the options and the preselection; its result (code 1000, the
 * picked models under "PickerMediaOptions") comes back as a PickerMediaResutl carrying the
 * caller's request code.
 */
public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResutl> {
    // The picker's result does not carry it, so it is kept here from the last launch.
    private int requestCode = PickerMediaParameter.DEFAULT_REQUEST_CODE;

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, PickerMediaParameter input) {
        requestCode = input.getRequestCode();
        Intent intent = new Intent(context, PickerMediaActivity.class);
        intent.putExtra(PickerMediaParameter.PICKER_MEDIA, input);
        intent.putParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA_DATA, input.getPickerData());
        return intent;
    }

    @Override
    public PickerMediaResutl parseResult(int resultCode, @Nullable Intent intent) {
        PickerMediaResutl result = new PickerMediaResutl(requestCode);
        if (resultCode == PickerMediaParameter.RESULT_OK && intent != null) {
            ArrayList<MediaModel> data = intent.getParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA);
            if (data != null) {
                result.addData(data);
            }
        }
        return result;
    }
}
