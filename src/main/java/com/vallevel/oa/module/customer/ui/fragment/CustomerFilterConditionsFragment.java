/*
 * Holds the customer list filter form: a project label, a customer level picked from a dictionary
 * dialog, and four groups of radio buttons for gender, pending state, birthday window and visit
 * period. Each group keeps one boolean per option. A click clears the group's other flags, flips
 * its own flag, then checks or clears the RadioGroup to match, so a second click on a checked
 * button turns it off. The host activity, which must be a CustomerManagementActivity, supplies the
 * project through switchProject or setProject. It receives the chosen filters as string codes when
 * the filter button is pressed, and reset clears everything except the project.
 */
package com.vallevel.oa.module.customer.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallevel.oa.R;
import com.vallevel.oa.fragment.BaseFragment;
import com.vallevel.oa.module.customer.CustomerDict;
import com.vallevel.oa.module.customer.data.Project;
import com.vallevel.oa.module.customer.ui.CustomerManagementActivity;

public class CustomerFilterConditionsFragment extends BaseFragment {

    @BindView(R.id.ll_select_project)
    LinearLayout llSelectProject;
    @BindView(R.id.ll_level)
    LinearLayout llLevel;
    /**
     * One button from each radio group (gender, pending state, birthday, visit) is bound as a
     * field so resetClick can reach that group through the button's parent.
     */
    @BindView(R.id.rb_male)
    RadioButton tvMale;
    @BindView(R.id.rb_arrears)
    RadioButton tvArrears;
    @BindView(R.id.rb_last_7d)
    RadioButton tvLast7d;
    @BindView(R.id.rb_visit_quarter)
    RadioButton tvVisitQuarter;
    @BindView(R.id.btn_reset)
    Button btnReset;
    @BindView(R.id.btn_filter)
    Button btnFilter;
    @BindView(R.id.tv_project_name)
    TextView tvProjectName;
    @BindView(R.id.tv_customer_level)
    TextView tvCustomerLevel;

    /**
     * Project whose name fills tvProjectName; it is sent with every filter request and read again
     * by resetClick.
     */
    private Project mProject;
    /**
     * Dictionary code of the chosen level, empty when none is chosen; the text shown to the user
     * lives separately in tvCustomerLevel.
     */
    private String mLevel = "";

    /**
     * One flag per option. Within a group at most one flag is true, because each click handler
     * clears its siblings before toggling its own.
     */
    private boolean mIsFilterMale;
    private boolean mIsFilterFemale;
    private boolean mIsFilterArrears;
    private boolean mIsFilterRepairPending;
    private boolean mIsFilterComplaintPending;
    private boolean mIsFilterBirthdayLast7;
    private boolean mIsFilterBirthdayLast15;
    private boolean mIsFilterBirthdayLast30;
    private boolean mIsFilterVisitQuarter;
    private boolean mIsFilterVisitHalfYear;
    private boolean mIsFilterVisitOneYear;

    @Override
    public int getContentView() {
        return R.layout.layout_drawer_customer_management;
    }

    @Override
    public void initContentView(View rootView) {

    }

    @Override
    public void initData() {

    }


    /**
     * The activity shows the project picker; this fragment only forwards the click.
     */
    @OnClick(R.id.ll_select_project)
    public void selectProjectClick() {
        ((CustomerManagementActivity) mActivity).openCustomerFilterProjectFragment();
    }


    @OnClick(R.id.ll_level)
    public void levelClick() {
        // Shows the customer_level dictionary list. A null item leaves the previous level
        // untouched. The label gets the item's text while mLevel keeps its code, which is what
        // filterClick sends.
        CustomerDict.getInstance().showDictListDialog(mActivity, "customer_level", item -> {
            if (item != null) {
                setLevel(item.getText());
                mLevel = item.getCode();
            }
        });
    }

    /**
     * Keeps a RadioGroup in step with a flag: true checks checkId, false clears the whole group. A
     * plain RadioButton cannot be unchecked by clicking it, so clearing the group is what lets a
     * second click turn an option off.
     */
    private void filterRBtnClick(RadioGroup radioGroup, int checkId, boolean isCheck) {
        if (isCheck) {
            radioGroup.check(checkId);
        } else {
            radioGroup.clearCheck();
        }
    }


    /**
     * Example: the first click sets mIsFilterMale to true and checks rb_male. A second click sets
     * it to false and clears the group, so filterClick sends an empty gender. The button's parent
     * must be a RadioGroup, or the cast fails.
     */
    @OnClick(R.id.rb_male)
    public void maleClick(RadioButton rb) {
        mIsFilterFemale = false;
        mIsFilterMale = !mIsFilterMale;
        RadioGroup radioGroup = (RadioGroup) rb.getParent();
        filterRBtnClick(radioGroup, rb.getId(), mIsFilterMale);
    }


    /**
     * Mirror of maleClick: clicking female after male drops the male flag and checks rb_female,
     * which yields gender code "2".
     */
    @OnClick(R.id.rb_female)
    public void femaleClick(RadioButton rb) {
        mIsFilterMale = false;
        mIsFilterFemale = !mIsFilterFemale;
        RadioGroup radioGroup = (RadioGroup) rb.getParent();
        filterRBtnClick(radioGroup, rb.getId(), mIsFilterFemale);
    }

    /**
     * Arrears, repair pending and complaint pending form one exclusive group; each of the three
     * handlers zeroes the other two flags first.
     */
    @OnClick(R.id.rb_arrears)
    public void arrearsClick(RadioButton rb) {
        mIsFilterRepairPending = false;
        mIsFilterComplaintPending = false;
        mIsFilterArrears = !mIsFilterArrears;
        RadioGroup radioGroup = (RadioGroup) rb.getParent();
        filterRBtnClick(radioGroup, rb.getId(), mIsFilterArrears);
    }

    @OnClick(R.id.rb_repair_pending)
    public void repairPendingClick(RadioButton rb) {
        mIsFilterArrears = false;
        mIsFilterComplaintPending = false;
        mIsFilterRepairPending = !mIsFilterRepairPending;
        RadioGroup radioGroup = (RadioGroup) rb.getParent();
        filterRBtnClick(radioGroup, rb.getId(), mIsFilterRepairPending);
    }

    @OnClick(R.id.rb_complaint_pending)
    public void complaintPendingClick(RadioButton rb) {
        mIsFilterArrears = false;
        mIsFilterRepairPending = false;
        mIsFilterComplaintPending = !mIsFilterComplaintPending;
        RadioGroup radioGroup = (RadioGroup) rb.getParent();
        filterRBtnClick(radioGroup, rb.getId(), mIsFilterComplaintPending);
    }

    /**
     * The three birthday flags are kept exclusive in the same way, each handler clearing the other
     * two.
     */
    @OnClick(R.id.rb_last_7d)
    public void birthdayLast7dClick(RadioButton rb) {
        mIsFilterBirthdayLast15 = false;
        mIsFilterBirthdayLast30 = false;
        mIsFilterBirthdayLast7 = !mIsFilterBirthdayLast7;
        RadioGroup radioGroup = (RadioGroup) rb.getParent();
        filterRBtnClick(radioGroup, rb.getId(), mIsFilterBirthdayLast7);
    }

    @OnClick(R.id.rb_last_15d)
    public void birthdayL15dClick(RadioButton rb) {
        mIsFilterBirthdayLast7 = false;
        mIsFilterBirthdayLast30 = false;
        mIsFilterBirthdayLast15 = !mIsFilterBirthdayLast15;
        RadioGroup radioGroup = (RadioGroup) rb.getParent();
        filterRBtnClick(radioGroup, rb.getId(), mIsFilterBirthdayLast15);
    }

    @OnClick(R.id.rb_last_30d)
    public void birthdayLast30Click(RadioButton rb) {
        mIsFilterBirthdayLast7 = false;
        mIsFilterBirthdayLast15 = false;
        mIsFilterBirthdayLast30 = !mIsFilterBirthdayLast30;
        RadioGroup radioGroup = (RadioGroup) rb.getParent();
        filterRBtnClick(radioGroup, rb.getId(), mIsFilterBirthdayLast30);
    }

    /**
     * Visit period group: quarter, half year and one year, each handler clearing the other two
     * flags.
     */
    @OnClick(R.id.rb_visit_quarter)
    public void visitQuarterClick(RadioButton rb) {
        mIsFilterVisitHalfYear = false;
        mIsFilterVisitOneYear = false;
        mIsFilterVisitQuarter = !mIsFilterVisitQuarter;
        RadioGroup radioGroup = (RadioGroup) rb.getParent();
        filterRBtnClick(radioGroup, rb.getId(), mIsFilterVisitQuarter);
    }

    @OnClick(R.id.rb_visit_half_year)
    public void visitHalfYearClick(RadioButton rb) {
        mIsFilterVisitQuarter = false;
        mIsFilterVisitOneYear = false;
        mIsFilterVisitHalfYear = !mIsFilterVisitHalfYear;
        RadioGroup radioGroup = (RadioGroup) rb.getParent();
        filterRBtnClick(radioGroup, rb.getId(), mIsFilterVisitHalfYear);
    }

    @OnClick(R.id.rb_visit_one_year)
    public void visitOneYearClick(RadioButton rb) {
        mIsFilterVisitQuarter = false;
        mIsFilterVisitHalfYear = false;
        mIsFilterVisitOneYear = !mIsFilterVisitOneYear;
        RadioGroup radioGroup = (RadioGroup) rb.getParent();
        filterRBtnClick(radioGroup, rb.getId(), mIsFilterVisitOneYear);
    }


    /**
     * Passing false clears each group through one representative button, so all four groups end up
     * unchecked whichever option was checked. The project label is redrawn from mProject, which
     * must already be set, and the project itself is kept.
     */
    @OnClick(R.id.btn_reset)
    public void resetClick() {
        filterRBtnClick((RadioGroup) tvMale.getParent(), tvMale.getId(), false);
        filterRBtnClick((RadioGroup) tvArrears.getParent(), tvArrears.getId(), false);
        filterRBtnClick((RadioGroup) tvLast7d.getParent(), tvLast7d.getId(), false);
        filterRBtnClick((RadioGroup) tvVisitQuarter.getParent(), tvVisitQuarter.getId(), false);
        setProject(mProject.getName());
        tvCustomerLevel.setText("");
        mLevel = "";

        // The flags must be cleared too. Otherwise the next click on a formerly set option would
        // toggle it off while the view shows it unchecked.
        mIsFilterMale = false;
        mIsFilterFemale = false;
        mIsFilterArrears = false;
        mIsFilterRepairPending = false;
        mIsFilterComplaintPending = false;
        mIsFilterBirthdayLast7 = false;
        mIsFilterBirthdayLast15 = false;
        mIsFilterBirthdayLast30 = false;
        mIsFilterVisitQuarter = false;
        mIsFilterVisitHalfYear = false;
        mIsFilterVisitOneYear = false;
    }

    @OnClick(R.id.btn_filter)
    public void filterClick() {
        // Turns the flags into codes, where empty means no filter; gender is "1" for male and "2"
        // for female.
        String gender = mIsFilterMale ? "1" : mIsFilterFemale ? "2" : "";
        String repair = "";
        // Pending-state codes are "1" for repair, "2" for complaint and "3" for arrears; since at
        // most one flag is set, the chain simply picks it.
        if (mIsFilterRepairPending) {
            repair = "1";
        } else if (mIsFilterComplaintPending) {
            repair = "2";
        } else if (mIsFilterArrears) {
            repair = "3";
        }
        String birthday = "";
        // Birthday codes "1", "2" and "3" follow the 7, 15 and 30 day flags.
        if (mIsFilterBirthdayLast7) {
            birthday = "1";
        } else if (mIsFilterBirthdayLast15) {
            birthday = "2";
        } else if (mIsFilterBirthdayLast30) {
            birthday = "3";
        }
        String visit = "";
        // Visit codes "1", "2" and "3" follow the quarter, half year and one year flags.
        if (mIsFilterVisitQuarter) {
            visit = "1";
        } else if (mIsFilterVisitHalfYear) {
            visit = "2";
        } else if (mIsFilterVisitOneYear) {
            visit = "3";
        }
        ((CustomerManagementActivity) mActivity).filterUpdated(mProject, gender, String.valueOf(mLevel), repair, birthday, visit);
    }

    /**
     * switchProject and setProject do the same work: they store the project and show its name.
     */
    public void switchProject(Project project) {
        mProject = project;
        setProject(mProject.getName());
    }

    public void setProject(Project project) {
        mProject = project;
        setProject(mProject.getName());
    }

    /**
     * Updates only the label and leaves mProject untouched, which is why resetClick can reuse the
     * stored project.
     */
    private void setProject(String projectName) {
        tvProjectName.setText(projectName);
    }

    private void setLevel(String level) {
        tvCustomerLevel.setText(level);
    }

}
