/*
 * Shows the volunteer success layout, and when its commit button is tapped it posts a
 * VolunteerEvent with operation 1 on RxBus.
 */
package org.lorlavik.app.ui.msg.volunteer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import org.lorlavik.app.R;
import org.lorlavik.app.ui.BaseFragment;
import org.lorlavik.app.util.RxBus;

public class VolunteerSuccessFragment extends BaseFragment implements VolunteerContract.viewVolunteerRescult {
    private VolunteerPresenter volunteerPresenter;
    private Button btn_commit;

    @Override
    protected int getLayoutId() {
        return R.layout.volunteer_success_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers this fragment as the presenter's viewVolunteerRescult, the interface that
        // receives success and error outcomes.
        volunteerPresenter = new VolunteerPresenter(this);

        btn_commit = (Button) view.findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Operation 1 is the same code that VolunteerTeamDetailFragment posts after a
                // successful disband; whatever subscribes to RxBus decides what happens next.
                VolunteerEvent event1 = new VolunteerEvent();
                event1.setOperation(1);
                RxBus.getInstance().post(event1);
            }
        });

    }

    @Override
    public void success() {

    }

    @Override
    public void error(int code, String msg) {

    }
}
