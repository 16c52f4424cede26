/*
 * Drives one step of a member profile form in which the user sets location fields (state,
 * district, block, parliament, assembly, booth) and types a panchayat name. When the view is
 * created, the fields are filled from the host activity's member object, with names looked up on a
 * worker thread. If a barcode is set, the six pickers are disabled. Tapping a picker clears that
 * field and the ones its branch lists after it, then a FetchFromDatabse task loads that level's
 * options from the ids already chosen. CallForCustomDialogClass shows those options in a list
 * dialog. The chosen key goes back through the activity's setters, so the host activity holds the
 * selection state that later levels read.
 */
package com.gardelio.withinc.memberprofilecomplete;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gardelio.withinc.R;
import com.gardelio.withinc.model.KeyValuePairClass;
import com.gardelio.withinc.utils.CustomDialogBoxWithListview;
import com.gardelio.withinc.utils.ReusableComponents;

import java.util.ArrayList;

public class MemberProfileScreenTwo extends Fragment implements View.OnClickListener {
    /**
     * These views are written by this class's click handler, by the dialog callback and by the
     * post-execute steps of both inner tasks.
     */
    private TextView mStateCode,mBlock,mDistrict;
    private TextView mLoksaba,mVidanasaba,mBooth;
    private EditText mPanchayat;
    /**
     * One dialog is shared by every FetchFromDatabse task: each task shows it before loading and
     * dismisses it when the list arrives.
     */
    private ProgressDialog mProgressDialog;
    public MemberProfileScreenTwo()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates with a null parent, so the layout's root layout parameters are not resolved
        // against a container here.
        View view=inflater.inflate(R.layout.membership_profile_layout_2,null);
        this.mStateCode=(TextView)view.findViewById(R.id.membership_profile_layout_2_textView_state);
        this.mLoksaba=(TextView)view.findViewById(R.id.membership_profile_layout_2_textView_loksaba);
        this.mVidanasaba=(TextView)view.findViewById(R.id.membership_profile_layout_2_textView_vidanasaba);
        this.mBooth=(TextView)view.findViewById(R.id.membership_profile_layout_2_textView_booth);
        this.mPanchayat=(EditText)view.findViewById(R.id.membership_profile_layout_2_textView_panchayat);
        this.mDistrict=(TextView)view.findViewById(R.id.membership_profile_layout_2_textView_district);
        this.mBlock=(TextView)view.findViewById(R.id.membership_profile_layout_2_textView_block);

        // Built once per view creation and reused for every lookup started from this view.
        this.mProgressDialog=new ProgressDialog(getActivity());

        ((MemberProfileScreenActivity)getActivity()).setHeaderTitle("Location Information");
        // Runs before onStart attaches the panchayat TextWatcher, so setting the prefilled
        // panchayat text here does not write back into the member object.
        UpdatePreFilledData();
            String mBarcode=((MemberProfileScreenActivity)getActivity()).mMemberObject.BARCODE;
            // The null test must come first because isEmpty calls trim, which would throw on null;
            // a whitespace-only barcode counts as empty.
            if((mBarcode!=null)&&(!isEmpty(mBarcode)))
            {
                changeFocusOftextview(this.mStateCode);
                changeFocusOftextview(this.mLoksaba);
                changeFocusOftextview(this.mVidanasaba);
                changeFocusOftextview(this.mBlock);
                changeFocusOftextview(this.mDistrict);
                changeFocusOftextview(this.mBooth);
            }
        return view;

    }
    @Override
    public void onStart() {
        super.onStart();
        // Listeners are attached only while the declaration is not complete; otherwise only the
        // panchayat field is disabled and the pickers get no click listener.
        if(!((MemberProfileScreenActivity)getActivity()).mIsDeclarationStatusComplete) {
            // On each edit the whole current text is copied into PANCHAYT_NAME, so the member
            // object always matches the field while this watcher is attached.
            this.mPanchayat.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ((MemberProfileScreenActivity) getActivity()).mMemberObject.PANCHAYT_NAME = mPanchayat.getText().toString();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // All six pickers share this fragment's onClick, which tells them apart by view id.
            this.mStateCode.setOnClickListener(this);
            this.mLoksaba.setOnClickListener(this);
            this.mVidanasaba.setOnClickListener(this);
            this.mBooth.setOnClickListener(this);
            this.mDistrict.setOnClickListener(this);
            this.mBlock.setOnClickListener(this);
        }
        else
        {
            // Once the declaration is complete, the panchayat field can no longer be focused,
            // clicked or edited.
            this.mPanchayat.setFocusable(false);
            this.mPanchayat.setFocusableInTouchMode(false);
            this.mPanchayat.setClickable(false);
            this.mPanchayat.setEnabled(false);
        }
    }
    /**
     * Sets the panchayat text at once and starts a background lookup that turns the member
     * object's stored codes into display names.
     */
    private void UpdatePreFilledData() {
        this.mPanchayat.setText(((MemberProfileScreenActivity)getActivity()).mMemberObject.PANCHAYT_NAME);
        FetchFromDatabaseToUpdatePreFilledData task=new FetchFromDatabaseToUpdatePreFilledData();
        task.execute();
    }

    @Override
    public void onClick(View v) {
        // Each case clears the tapped field and the fields listed after it in that case, nulls the
        // matching member object codes, then loads the option list for the tapped level with a
        // request id that CallForCustomDialogClass uses later.
        switch (v.getId())
        {
            // State is the top level, so every location field, including the panchayat, is
            // cleared.
            case R.id.membership_profile_layout_2_textView_state:
                this.mStateCode.setText("");
                this.mBlock.setText("");
                this.mDistrict.setText("");
                this.mLoksaba.setText("");
                this.mVidanasaba.setText("");
                this.mBooth.setText("");
                // When the watcher is attached, setting empty text here stores an empty string in
                // PANCHAYT_NAME; the assignment below then sets it to null.
                this.mPanchayat.setText("");
                ((MemberProfileScreenActivity) getActivity()).mMemberObject.STATE_CODE = null;
                ((MemberProfileScreenActivity)getActivity()).mMemberObject.PARLIAMENT_CODE = null;
                ((MemberProfileScreenActivity)getActivity()).mMemberObject.ASSEMBLY_CODE = null;
                ((MemberProfileScreenActivity) getActivity()).mMemberObject.BOOTH_CODE = null;
                ((MemberProfileScreenActivity)getActivity()).mMemberObject.BLOCK_CODE = null;
                ((MemberProfileScreenActivity) getActivity()).mMemberObject.DISTRICT_CODE = null;
                ((MemberProfileScreenActivity) getActivity()).mMemberObject.PANCHAYT_NAME = null;
                // Request id 1 loads states and needs no parent codes; the empty array only
                // satisfies execute, since doInBackground ignores its parameters.
                FetchFromDatabse access=new FetchFromDatabse(1,null,null,null,null);
                access.execute(new ArrayList[0]);
                break;
            // The state text and STATE_CODE are kept, because the district list is loaded for the
            // state already chosen.
            case R.id.membership_profile_layout_2_textView_district:
                this.mBlock.setText("");
                this.mDistrict.setText("");
                this.mLoksaba.setText("");
                this.mVidanasaba.setText("");
                this.mBooth.setText("");
                this.mPanchayat.setText("");
                ((MemberProfileScreenActivity)getActivity()).mMemberObject.PARLIAMENT_CODE = null;
                ((MemberProfileScreenActivity)getActivity()).mMemberObject.ASSEMBLY_CODE = null;
                ((MemberProfileScreenActivity) getActivity()).mMemberObject.BOOTH_CODE = null;
                ((MemberProfileScreenActivity) getActivity()).mMemberObject.PANCHAYT_NAME = null;
                ((MemberProfileScreenActivity)getActivity()).mMemberObject.BLOCK_CODE = null;
                ((MemberProfileScreenActivity) getActivity()).mMemberObject.DISTRICT_CODE = null;
                    // The state id comes from the activity, not the member object; a null id or
                    // "-1" loads nothing, so the field stays cleared and no dialog opens.
                    String statecode = ((MemberProfileScreenActivity) getActivity()).getStateId();
                    if ((statecode != null)) {
                        if (!statecode.equalsIgnoreCase("-1")) {
                            FetchFromDatabse access10 = new FetchFromDatabse(10,statecode , null, null,null);
                            access10.execute(new ArrayList[0]);

                        }
                    }
                break;
            // The district text and DISTRICT_CODE stay set, because the block list needs both the
            // state id and the district id.
            case R.id.membership_profile_layout_2_textView_block:
                this.mBlock.setText("");
                this.mLoksaba.setText("");
                this.mVidanasaba.setText("");
                this.mBooth.setText("");
                this.mPanchayat.setText("");
                ((MemberProfileScreenActivity)getActivity()).mMemberObject.PARLIAMENT_CODE = null;
                ((MemberProfileScreenActivity)getActivity()).mMemberObject.ASSEMBLY_CODE = null;
                ((MemberProfileScreenActivity) getActivity()).mMemberObject.BOOTH_CODE = null;
                ((MemberProfileScreenActivity) getActivity()).mMemberObject.PANCHAYT_NAME = null;
                ((MemberProfileScreenActivity)getActivity()).mMemberObject.BLOCK_CODE = null;
                String statecode2 = ((MemberProfileScreenActivity) getActivity()).getStateId();
                if ((statecode2 != null) && (!statecode2.equalsIgnoreCase("-1"))) {
                    if (((MemberProfileScreenActivity) getActivity()).getDistrictId() != null &&
                            (!((MemberProfileScreenActivity) getActivity()).getDistrictId().equalsIgnoreCase("-1"))) {
                        // The district id is passed as the fifth constructor argument, which
                        // request id 11 reads as the district code.
                        FetchFromDatabse access11 = new FetchFromDatabse(11, statecode2, null, null, ((MemberProfileScreenActivity) getActivity()).getDistrictId());
                        access11.execute(new ArrayList[0]);
                    }
                }
                break;
            // The parliament list depends only on the state, so request id 18 needs just a valid
            // state id.
            case R.id.membership_profile_layout_2_textView_loksaba:
                this.mLoksaba.setText("");
                this.mVidanasaba.setText("");
                this.mBooth.setText("");
                this.mPanchayat.setText("");
                ((MemberProfileScreenActivity)getActivity()).mMemberObject.PARLIAMENT_CODE = null;
                ((MemberProfileScreenActivity)getActivity()).mMemberObject.ASSEMBLY_CODE = null;
                ((MemberProfileScreenActivity) getActivity()).mMemberObject.BOOTH_CODE = null;
                ((MemberProfileScreenActivity) getActivity()).mMemberObject.PANCHAYT_NAME = null;
                    String statecode3 = ((MemberProfileScreenActivity) getActivity()).getStateId();
                    if ((statecode3 != null)) {
                        if (!statecode3.equalsIgnoreCase("-1")) {
                            FetchFromDatabse access3 = new FetchFromDatabse(18, statecode3, null, null,null);
                            access3.execute(new ArrayList[0]);
                        }
                    }
                break;
            // Only a valid parliament id is checked here; the state id is passed as the activity
            // returns it.
            case R.id.membership_profile_layout_2_textView_vidanasaba:
                this.mVidanasaba.setText("");
                this.mBooth.setText("");
                this.mPanchayat.setText("");
                ((MemberProfileScreenActivity)getActivity()).mMemberObject.ASSEMBLY_CODE = null;
                ((MemberProfileScreenActivity) getActivity()).mMemberObject.BOOTH_CODE = null;
                ((MemberProfileScreenActivity) getActivity()).mMemberObject.PANCHAYT_NAME = null;
                    String parlimentcode = ((MemberProfileScreenActivity) getActivity()).getParlimentId();
                    if ((parlimentcode != null)) {
                        if (!parlimentcode.equalsIgnoreCase("-1")) {
                            FetchFromDatabse access1 = new FetchFromDatabse(12, ((MemberProfileScreenActivity) getActivity()).getStateId(), parlimentcode, null,null);
                            access1.execute(new ArrayList[0]);
                        }
                    }
                break;
            // Both a parliament id and an assembly id must be set and not "-1" before booths are
            // loaded with request id 13.
            case R.id.membership_profile_layout_2_textView_booth:
                this.mBooth.setText("");
                this.mPanchayat.setText("");
                ((MemberProfileScreenActivity)getActivity()).mMemberObject.BOOTH_CODE = null;
                ((MemberProfileScreenActivity) getActivity()).mMemberObject.PANCHAYT_NAME = null;
                    String mparlimentcode = ((MemberProfileScreenActivity) getActivity()).getParlimentId();
                    String mAssemblycode = ((MemberProfileScreenActivity) getActivity()).getAssembly();
                    if ((mparlimentcode != null)) {
                        if ((!mparlimentcode.equalsIgnoreCase("-1"))&&(mAssemblycode!=null)&&(!mAssemblycode.equalsIgnoreCase("-1"))) {
                            FetchFromDatabse access1 = new FetchFromDatabse(13, ((MemberProfileScreenActivity) getActivity()).getStateId(), mparlimentcode, mAssemblycode,null);
                            access1.execute(new ArrayList[0]);
                        }
                    }
                break;
        }
    }
    /**
     * Opens a list dialog over the given entries. The request id decides which view shows the
     * picked value and which activity setter receives the picked key.
     */
    private void CallForCustomDialogClass(ArrayList<KeyValuePairClass> table, final int id) {

            CustomDialogBoxWithListview dialog = new CustomDialogBoxWithListview(getActivity().getLayoutInflater(), getActivity().getApplicationContext(), getActivity(),table);
            dialog.show();
            dialog.setDialogResult(new CustomDialogBoxWithListview.DialogResult() {
                @Override
                public void finish(String value,String key) {
                    // These ids match the request ids that onClick gives to FetchFromDatabse, so
                    // each result goes to the field that asked for it.
                    switch (id) {
                        case 1:
                            mStateCode.setText(value);
                            ((MemberProfileScreenActivity) getActivity()).setStateId(key);
                            break;
                        case 18:
                            // Strip the space-padded part of the entry; on any failure show the full value
                            try {
                                // If the value contains no run of five spaces, indexOf returns -1
                                // and substring throws, so the catch shows the value unchanged;
                                // the key is stored either way.
                                int Stringlen = value.length();
                                int index = value.indexOf("     ");
                                String mStringwithSpaces = value.substring(index, Stringlen - index);
                                String mCompleteString = value.replace(mStringwithSpaces, "");
                                mLoksaba.setText(mCompleteString);
                                ((MemberProfileScreenActivity) getActivity()).setParlimentId(key);
                            } catch (Exception e) {
                                mLoksaba.setText(value);
                                ((MemberProfileScreenActivity) getActivity()).setParlimentId(key);
                            }
                            break;
                        case 12:
                            mVidanasaba.setText(value);
                            ((MemberProfileScreenActivity) getActivity()).setAssembly(key);
                            break;
                        case 13:
                            mBooth.setText(value);
                            ((MemberProfileScreenActivity) getActivity()).setBooth(key);
                            break;
                        case 10:
                            mDistrict.setText(value);
                            ((MemberProfileScreenActivity) getActivity()).setDistrictId(key);
                            break;
                        case 11:
                            mBlock.setText(value);
                            ((MemberProfileScreenActivity) getActivity()).setBlock(key);
                            break;
                    }
                }
            });

    }
    private void changeFocusOfEdittext(EditText edittext)
    {
        edittext.setFocusable(false);
        edittext.setFocusableInTouchMode(false);
        edittext.setClickable(false);
        edittext.setEnabled(false);
    }
    /**
     * Makes a picker inert: it can no longer be focused or clicked, and as a disabled view it
     * ignores taps.
     */
    private void changeFocusOftextview(TextView edittext)
    {
        edittext.setFocusable(false);
        edittext.setFocusableInTouchMode(false);
        edittext.setClickable(false);
        edittext.setEnabled(false);
    }
    /**
     * Example: "  " trims to length 0 and returns true, while " a " trims to "a" and returns
     * false.
     */
    private boolean isEmpty(String etText){
        if (etText.trim().length() > 0) {
            return false;
        }
        return true;
    }

    /**
     * Loads display names for the stored codes on a worker thread, then writes them into the views
     * on the main thread.
     */
    private class FetchFromDatabaseToUpdatePreFilledData extends AsyncTask<Void,Void,Void>
    {
        private String mSateName,mAssemblyName,mParlmentName,mpDistrictName,mpBlockName;
        // Taken when the task is made, on the main thread: a screen left or rotated while the
        // lookup runs has no activity to return.
        private MemberProfileScreenActivity mActivity=(MemberProfileScreenActivity)getActivity();
        @Override
        protected Void doInBackground(Void... params) {
                // This runs on a worker thread and reads the activity taken when the task was made.
                this.mSateName= ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.GetStateName(mActivity.mMemberObject.STATE_CODE);
                this.mpDistrictName= ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.getDistrictName(mActivity.mMemberObject.STATE_CODE,mActivity.mMemberObject.DISTRICT_CODE);
            this.mpBlockName= ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.getBlockName(mActivity.mMemberObject.STATE_CODE,mActivity.mMemberObject.DISTRICT_CODE,mActivity.mMemberObject.BLOCK_CODE);
                // Parliament and assembly names are looked up only when their codes are set, not
                // empty, and not "ZZ" or "999" respectively; otherwise the name stays null.
                if(mActivity.mMemberObject.PARLIAMENT_CODE!=null&&!mActivity.mMemberObject.PARLIAMENT_CODE.equals("")&&!mActivity.mMemberObject.PARLIAMENT_CODE.equalsIgnoreCase("ZZ"))
                    this.mParlmentName= ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.getParlimentName(mActivity.mMemberObject.STATE_CODE,mActivity.mMemberObject.PARLIAMENT_CODE);
                if(mActivity.mMemberObject.ASSEMBLY_CODE!=null&&!mActivity.mMemberObject.ASSEMBLY_CODE.equals("")&&!mActivity.mMemberObject.ASSEMBLY_CODE.equals("999"))
                    this.mAssemblyName= ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.getAssemblyName(mActivity.mMemberObject.STATE_CODE,mActivity.mMemberObject.PARLIAMENT_CODE, mActivity.mMemberObject.ASSEMBLY_CODE);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A name left null makes the TextView show empty text.
            mStateCode.setText(mSateName);
            mLoksaba.setText(this.mParlmentName);
            mVidanasaba.setText(mAssemblyName);
            // The booth text comes straight from the activity getter, with no name lookup.
            mBooth.setText(mActivity.getBooth());
            mDistrict.setText(mpDistrictName);
            mBlock.setText(mpBlockName);
        }
    }
    /**
     * Loads one level's option list. mId picks the query in doInBackground and is passed on to
     * CallForCustomDialogClass, so the dialog result reaches the right field.
     */
    private class FetchFromDatabse extends AsyncTask<ArrayList<KeyValuePairClass>,Void,ArrayList<KeyValuePairClass>>
    {
        private int mId;
        private String mStateCode,mParlimentCode,mAssemblyCode,mDistric;
        /**
         * Each request id reads only the codes it needs; unused arguments may be null, as onClick
         * passes them.
         */
        public FetchFromDatabse(int id,String stateCoded,String parlimentCode,String assemblycode,String districtCode)
        {
            this.mId=id;
            this.mStateCode=stateCoded;
            this.mParlimentCode=parlimentCode;
            this.mAssemblyCode=assemblycode;
            this.mDistric=districtCode;
        }
        @Override
        protected void onPreExecute() {
            mProgressDialog.setTitle("loading....");
            mProgressDialog.show();
        }

        @Override
        protected ArrayList<KeyValuePairClass> doInBackground(ArrayList<KeyValuePairClass>... params) {
            // Stays null if mId matches no case, and that null is what onPostExecute passes to the
            // dialog.
            ArrayList<KeyValuePairClass> result=null;
            switch (this.mId)
            {
                case 1:
                    result= ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.getState();
                    break;
                case 18:
                    result=ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.getParliment(this.mStateCode);
                    break;
                case 12:
                    result=ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.getAssemly(this.mStateCode,this.mParlimentCode);
                    break;
                case 13:
                    result=ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.getBooth(this.mStateCode,this.mParlimentCode,this.mAssemblyCode);
                    break;
                case 10:
                    result=ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.getDistrict(this.mStateCode);
                    break;
                case 11:
                    result=ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.getBlock(this.mStateCode,this.mDistric);
                    break;
            }
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<KeyValuePairClass> result) {
            // A screen left or rotated while the list loaded has no activity to show it on.
            if (getActivity() == null) {
                return;
            }
            // Dismisses the shared progress dialog only if it is showing, then opens the list
            // dialog for this request id.
            if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            CallForCustomDialogClass(result,this.mId);

        }
    }
}
