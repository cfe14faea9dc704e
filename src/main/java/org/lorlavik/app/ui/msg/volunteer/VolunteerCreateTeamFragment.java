/*
 * Shows the team-creation form and submits it through a VolunteerPresenter that reports back to
 * this fragment. The commit button needs the agreement box checked, then sends the user id, team
 * name, slogan and a bundled drawable encoded as PNG bytes as the team image. On success it posts
 * a VolunteerEvent with operation 2, which VolunteerActivity answers by showing the success
 * screen; on error it toasts the message. A text watcher recolours the button once the name
 * reaches two characters.
 */
package org.lorlavik.app.ui.msg.volunteer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.BaseFragment;
import org.lorlavik.app.util.LoginUtil;
import org.lorlavik.app.util.RxBus;
import org.lorlavik.app.util.ToastUtil;

public class VolunteerCreateTeamFragment extends BaseFragment implements VolunteerContract.viewVolunteerRescult {
    private EditText edt_name, edt_sogla;
    private CheckBox checkBox;
    private Button btn_commit;

    private VolunteerPresenter volunteerPresenter;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_volunteerteam_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        volunteerPresenter = new VolunteerPresenter(this);
        edt_name = (EditText)view.findViewById(R.id.edt_name);
        edt_sogla = (EditText)view.findViewById(R.id.edt_sogla);
        checkBox = (CheckBox)view.findViewById(R.id.ch_agree);
        btn_commit = (Button)view.findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the agreement box is checked; name and slogan go out as typed, and the
                // watcher's colour does not block a tap.
                if(!checkBox.isChecked()){
                    ToastUtil.showToast("请勾选同意用户协议");
                    return;
                }
                try {
                    // The same bundled resource is sent as the image on every submit.
                    Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.removexxxhdpi);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), baos.toByteArray());

                    volunteerPresenter.applyVolunteerTeam(Integer.valueOf(LoginUtil.getInstance().getUserId()), edt_name.getText().toString(), edt_sogla.getText().toString(), requestBody, true);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        edt_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked on every change: "ab" (length 2) turns the button red and "a" turns it
                // grey.
                if(s.toString().length() >= 2)
                {
                    btn_commit.setBackground(mActivity.getDrawable(R.color.color_f21414));
                }else{
                    btn_commit.setBackground(mActivity.getDrawable(R.color.color_888888));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void success() {
        VolunteerEvent volunteerEvent = new VolunteerEvent();
        // VolunteerActivity maps operation 2 to the success screen.
        volunteerEvent.setOperation(2);
        RxBus.getInstance().post(volunteerEvent);
    }

    @Override
    public void error(int Code, String messgae) {
        ToastUtil.showToast(messgae);
    }
}
