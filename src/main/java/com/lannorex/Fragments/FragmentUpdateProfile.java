/*
 * Shows a profile edit screen that fills name and email fields from the logged-in session user and
 * lets the user choose a country, state and city from three chained spinners before posting the
 * changes. Once the views exist, each spinner gets an adapter holding only a placeholder item,
 * then loadData fills the text fields and requests the countries. Selecting a country requests its
 * states, and selecting a state requests its cities, so place data flows down the chain through
 * Retrofit callbacks. Each fetched list preselects the entry whose id matches the value stored on
 * the session user. The update button validates both names, then posts a map built from the fields
 * and the selected place ids.
 */
package com.lannorex.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lannorex.UpdateProfileActivity;
import com.lannorex.application.LannorexApp;
import com.lannorex.components.ButtonPrimary;
import com.lannorex.models.BaseResponseModel;
import com.lannorex.models.PlaceModel;
import com.lannorex.models.UserModel;
import com.lannorex.object.PlacesResponseModel;
import com.lannorex.utils.CommonUtils;
import com.lannorex.utils.RestManager;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normevik.com.R;

/**
 * Serves as its own click listener; only the update button is registered, and onClick acts only on
 * that button's id.
 */
public class FragmentUpdateProfile extends Fragment implements View.OnClickListener{
    /**
     * Text fields and the update button are looked up in onCreateView, which runs before
     * onViewCreated registers the click listener on mBtnUpdate.
     */
    EditText mEtFirstName;
    EditText mEtLastName;
    ButtonPrimary mBtnUpdate;
    EditText mEtEmail;

    /**
     * Looked up in onViewCreated; a selection in each spinner drives the list loaded into the next
     * one.
     */
    Spinner mSpnCountry;
    Spinner mSpnState;
    Spinner mSpnCity;
    Toolbar mToolbar;
    /**
     * Each adapter keeps a placeholder PlaceModel at position 0, so adapter positions line up with
     * the lists built in the fetch callbacks, where the placeholder is also inserted at index 0.
     */
    ArrayAdapter<PlaceModel> adapterCountry;
    ArrayAdapter<PlaceModel> adapterState;
    ArrayAdapter<PlaceModel> adapterCity;

    /**
     * Created in onCreate, which runs before the view callbacks, so it exists by the time loadData
     * starts the country request.
     */
    RestManager mRestManager;

    /**
     * Takes no arguments; every value shown comes from the app's user session at runtime.
     */
    public static FragmentUpdateProfile newInstance() {
        return new FragmentUpdateProfile();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_update_profile, container, false);
        mEtFirstName = view.findViewById(R.id.et_first_name);
        mEtLastName = view.findViewById(R.id.et_last_name);
        mBtnUpdate = view.findViewById(R.id.btn_update);
        mEtEmail = view.findViewById(R.id.et_email);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the framework calls onCreateOptionsMenu and onPrepareOptionsMenu on this
        // fragment.
        setHasOptionsMenu(true);

        mRestManager = new RestManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSpnCountry = view.findViewById(R.id.spn_country);
        mSpnState = view.findViewById(R.id.spn_state);
        mSpnCity = view.findViewById(R.id.spn_city);

        mToolbar = view.findViewById(R.id.toolbar);

        // mBtnUpdate is already set here because onCreateView ran first.
        mBtnUpdate.setOnClickListener(this);

        ((UpdateProfileActivity)getActivity()).setSupportActionBar(mToolbar);
        // The cast requires the host to be UpdateProfileActivity. The toolbar is installed first
        // so the action bar returned here is backed by it and shows the up arrow.
        ActionBar actionBar = ((UpdateProfileActivity)getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // Adapters must exist before loadData runs, because the countries callback clears and
        // refills adapterCountry. State and city start disabled and show only their placeholders
        // while requests are in flight.
        setUpSpinnerCountry();
        setUpSpinnerState();
        setUpSpinnerCity();

        // With no logged-in user, the fields stay empty and no countries are fetched, so the
        // country spinner shows only its placeholder.
        if(!LannorexApp.getInstance().isUserLoggedIn())
            return;

        loadData(LannorexApp.getInstance().getUserSession().getUserModel());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops any items already in the menu, so only the blank menu's items
        // remain.
        menu.clear();
        inflater.inflate(R.menu.blank_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Repeated on every prepare, so items added between menu passes are cleared again before
        // the blank menu is inflated.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.blank_menu, menu);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_update) {
            // The request is sent only when both name fields are non-empty; otherwise validateDate
            // has already focused and flagged the failing field.
            if(validateDate()) {
                updateProfile();
            }
        }
    }

    /**
     * Hides the email field when the session email is empty. It then calls getCountry, which
     * starts the country, state and city loading chain.
     */
    private void loadData(UserModel userModel) {
        mEtFirstName.setText(userModel.getFirstname());
        mEtLastName.setText(userModel.getLastname());
        if(TextUtils.isEmpty(userModel.getEmail()))
            mEtEmail.setVisibility(View.GONE);
        else {
            mEtEmail.setVisibility(View.VISIBLE);
            mEtEmail.setText(userModel.getEmail());
        }
        getCountry();

    }

    /**
     * Checks the first name before the last name and stops at the first empty one, so only one
     * error shows at a time. TextUtils.isEmpty tests length only, so a name of a single space
     * passes.
     */
    private boolean validateDate() {
        String firstName = mEtFirstName.getText().toString();
        String lastName = mEtLastName.getText().toString();

        if(TextUtils.isEmpty(firstName)) {
            mEtFirstName.requestFocus();
            mEtFirstName.setError(getString(R.string.label_first_name_is_empty));
            return false;
        }

        if(TextUtils.isEmpty(lastName)) {
            mEtLastName.requestFocus();
            mEtLastName.setError(getString(R.string.label_last_name_is_empty));
            return false;
        }

        return true;
    }

    private void updateProfile() {
        // The progress indicator is hidden in both callbacks, but only while the fragment is still
        // attached.
        CommonUtils.showProgress(getContext(), "", false);
        HashMap<String, Object> updateRequest = new HashMap<>();

        // The session user supplies the id sent with the update.
        updateRequest.put("user_id", LannorexApp.getInstance().getUserSession().getUserModel().getId());
        updateRequest.put("first_name", mEtFirstName.getText().toString());
        updateRequest.put("last_name", mEtLastName.getText().toString());
        // Each place key gets the selected item's id, or an empty string when that id equals "-1".
        // For example, a selected country with id "-1" yields "country": "". The cast works
        // because every adapter holds PlaceModel items and at least its placeholder.
        if(!TextUtils.equals(((PlaceModel)mSpnCountry.getSelectedItem()).getId(), "-1")) {
            updateRequest.put("country", ((PlaceModel)mSpnCountry.getSelectedItem()).getId());
        } else {
            updateRequest.put("country", "");
        }

        if(!TextUtils.equals(((PlaceModel)mSpnState.getSelectedItem()).getId(), "-1")) {
            updateRequest.put("state", ((PlaceModel)mSpnState.getSelectedItem()).getId());
        } else {
            updateRequest.put("state", "");
        }

        if(!TextUtils.equals(((PlaceModel)mSpnCity.getSelectedItem()).getId(), "-1")) {
            updateRequest.put("city", ((PlaceModel)mSpnCity.getSelectedItem()).getId());
        } else {
            updateRequest.put("city", "");
        }

        // enqueue runs the call off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so views can be touched there.
        mRestManager.getRemoteApi("Lannorex-12.1").updateProfile(updateRequest).enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                // If the fragment was detached while the call was in flight, getString and the
                // dialogs would have no attached context, so the callback returns early.
                if (getActivity() == null)
                    return;
                CommonUtils.hideProgress();
                if(response.isSuccessful()) {

                    // A 2xx response can still carry an error message in its body. That message is
                    // shown and takes priority over any success message. If both are empty,
                    // nothing is shown.
                    if (!TextUtils.isEmpty(response.body().getError())) {
                        CommonUtils.showAlertMessage(getActivity(),
                                response.body().getError(), null);
                        return;
                    }

                    if(!TextUtils.isEmpty(response.body().getSuccess())) {
                        CommonUtils.showAlertMessage(getActivity(), response.body().getSuccess(), null);
                    }
                } else {
                    // Any non-2xx status shows the generic failure text and ignores the body.
                    CommonUtils.showAlertMessage(getContext(), getString(R.string.something_went_wrong), null);
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                if (getActivity() == null)
                    return;
                CommonUtils.hideProgress();
                CommonUtils.showAlertMessage(getContext(), getString(R.string.something_went_wrong), null);
            }
        });
    }

    private void getCountry() {
        // Fills the country spinner and starts the chain. The states request is sent later, from
        // the selection listener attached below.
        mRestManager.getRemoteApi("Lannorex-12.1").getCountries().enqueue(new Callback<PlacesResponseModel>() {
            @Override
            public void onResponse(Call<PlacesResponseModel> call, Response<PlacesResponseModel> response) {
                if (getActivity() == null)
                    return;
                if(response.isSuccessful()) {
                    if(!TextUtils.isEmpty(response.body().getError())) {
                        CommonUtils.showAlertMessage(getContext(), response.body().getError(), null);
                    } else {
                        // The adapter is cleared, then refilled from the server list with a
                        // placeholder inserted at index 0. For example, 3 countries from the
                        // server give 4 adapter items, with the real countries at positions 1 to
                        // 3.
                        adapterCountry.clear();
                        final ArrayList<PlaceModel> listCountry = response.body().getPlaces();
                        listCountry.add(0, PlaceModel.newDefaultInstance(getString(R.string.label_country)));
                        adapterCountry.addAll(listCountry);
                        mSpnCountry.setAdapter(adapterCountry);

                        // Requests states for the chosen country id; at position 0 this is the
                        // placeholder's id. listCountry is the list that was added to the adapter,
                        // so the else branch is reached only if the positions diverge, and it then
                        // resets the state spinner to its placeholder-only adapter.
                        AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if(position < listCountry.size()) {
                                    getStates(listCountry.get(position).getId());
                                } else {
                                    setUpSpinnerState();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        };

                        // The listener is detached while the stored country is preselected, then
                        // attached afterwards; the listener is what requests the states for the
                        // selected country.
                        UserModel currentUser = LannorexApp.getInstance().getUserSession().getUserModel();
                        if(!TextUtils.isEmpty(currentUser.getCountry())) {
                            mSpnCountry.setOnItemSelectedListener(null);
                            // For example, if the stored country is "12" and the list is
                            // [placeholder, "5", "12"], i is 2. If there is no match, i is -1 and
                            // the placeholder is selected.
                            int i = findPosition(currentUser.getCountry(), listCountry);
                            if(i > -1) {
                                mSpnCountry.setSelection(i);
                            } else {
                                mSpnCountry.setSelection(0);
                            }
                        } else {
                            mSpnCountry.setSelection(0);
                        }
                        mSpnCountry.setOnItemSelectedListener(listener);
                    }
                } else {
                    // An unsuccessful response may have a null body, so the body is checked before
                    // its error message is read.
                    if(response.body() != null && !TextUtils.isEmpty(response.body().getError())) {
                        CommonUtils.showAlertMessage(getContext(), response.body().getError(), null);
                    } else {
                        CommonUtils.showAlertMessage(getContext(), getString(R.string.something_went_wrong), null);
                    }
                }
            }

            @Override
            public void onFailure(Call<PlacesResponseModel> call, Throwable t) {
                if (getActivity() == null)
                    return;
                CommonUtils.hideProgress();
                CommonUtils.showAlertMessage(getContext(), getString(R.string.something_went_wrong), null);
            }
        });
    }

    /**
     * Scans the list from the start and returns the index of the first item whose id equals the
     * given id. It returns -1 when the list is empty, the id is empty, or nothing matches.
     * TextUtils.equals compares null safely.
     */
    private int findPosition(String id, ArrayList<PlaceModel> list) {
        if(!list.isEmpty() && !TextUtils.isEmpty(id)) {
            for (int i = 0; i < list.size(); i++) {
                if(TextUtils.equals(id, list.get(i).getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Refills the state spinner for the given country id and attaches a listener that loads cities
     * for the selected state.
     */
    private void getStates(String country) {
        mRestManager.getRemoteApi("Lannorex-12.1").getStates(country).enqueue(new Callback<PlacesResponseModel>() {
            @Override
            public void onResponse(Call<PlacesResponseModel> call, Response<PlacesResponseModel> response) {
                if (getActivity() == null)
                    return;

                if(response.isSuccessful()) {
                    if(!TextUtils.isEmpty(response.body().getError())) {
                        CommonUtils.showAlertMessage(getContext(), response.body().getError(), null);
                    } else {
                        adapterState.clear();
                        final ArrayList<PlaceModel> listState = response.body().getPlaces();
                        // The size is read before the placeholder is inserted, so the spinner is
                        // enabled only when the server returned at least one state.
                        mSpnState.setEnabled(listState.size() > 0);
                        // A country at position 3 with zero states gets the no-state placeholder,
                        // and the spinner stays disabled. When the country placeholder at position
                        // 0 is selected, the generic state label is used instead.
                        if(listState.size() == 0 && mSpnCountry.getSelectedItemPosition() != 0) {
                            listState.add(0, PlaceModel.newDefaultInstance(getString(R.string.label_no_state)));
                        } else {
                            listState.add(0, PlaceModel.newDefaultInstance(getString(R.string.label_state)));
                        }
                        adapterState.addAll(listState);
                        mSpnState.setAdapter(adapterState);

                        // Requests cities for the chosen state id, including the placeholder's id
                        // at position 0.
                        AdapterView.OnItemSelectedListener listener =  new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if(position < listState.size()) {
                                    getCities(listState.get(position).getId());
                                } else {
                                    setUpSpinnerCity();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        };

                        // Same preselection as for countries: the listener is detached while the
                        // stored state is selected, then attached so it can load that state's
                        // cities.
                        UserModel currentUser = LannorexApp.getInstance().getUserSession().getUserModel();
                        if(!TextUtils.isEmpty(currentUser.getState())) {
                            mSpnState.setOnItemSelectedListener(null);
                            int i = findPosition(currentUser.getState(), listState);
                            if(i > -1) {
                                mSpnState.setSelection(i);
                            } else {
                                mSpnState.setSelection(0);
                            }
                        } else {
                            mSpnState.setSelection(0);
                        }
                        mSpnState.setOnItemSelectedListener(listener);
                    }
                } else {
                    if(response.body() != null && !TextUtils.isEmpty(response.body().getError())) {
                        CommonUtils.showAlertMessage(getContext(), response.body().getError(), null);
                    } else {
                        CommonUtils.showAlertMessage(getContext(), getString(R.string.something_went_wrong), null);
                    }
                }
            }

            @Override
            public void onFailure(Call<PlacesResponseModel> call, Throwable t) {
                if (getActivity() == null)
                    return;
                CommonUtils.hideProgress();
                CommonUtils.showAlertMessage(getContext(), getString(R.string.something_went_wrong), null);
            }
        });
    }

    /**
     * Last link of the chain. It attaches no selection listener, because no spinner depends on the
     * city.
     */
    private void getCities(String state) {
        mRestManager.getRemoteApi("Lannorex-12.1").getCities(state).enqueue(new Callback<PlacesResponseModel>() {
            @Override
            public void onResponse(Call<PlacesResponseModel> call, Response<PlacesResponseModel> response) {
                if (getActivity() == null)
                    return;

                if(response.isSuccessful()) {
                    if(!TextUtils.isEmpty(response.body().getError())) {
                        CommonUtils.showAlertMessage(getContext(), response.body().getError(), null);
                    } else {
                        adapterCity.clear();
                        ArrayList<PlaceModel> listCity = response.body().getPlaces();
                        // getPlaces is read again before the placeholder is added, so the enabled
                        // state reflects only the cities returned by the server.
                        mSpnCity.setEnabled(response.body().getPlaces().size() > 0);
                        // The no-city label is used only when the server returned no cities and a
                        // state other than the placeholder is selected.
                        if(listCity.size() == 0 && mSpnState.getSelectedItemPosition() != 0) {
                            listCity.add(0, PlaceModel.newDefaultInstance(getString(R.string.label_no_city)));
                        } else {
                            listCity.add(0, PlaceModel.newDefaultInstance(getString(R.string.label_city)));
                        }
                        adapterCity.addAll(listCity);
                        mSpnCity.setAdapter(adapterCity);

                        // No listener is attached to the city spinner, so the stored city can be
                        // preselected without detaching anything.
                        UserModel currentUser = LannorexApp.getInstance().getUserSession().getUserModel();
                        if(!TextUtils.isEmpty(currentUser.getCity())) {
                            int i = findPosition(currentUser.getCity(), listCity);
                            if(i > -1) {
                                mSpnCity.setSelection(i);
                            } else {
                                mSpnCity.setSelection(0);
                            }
                        } else {
                            mSpnCity.setSelection(0);
                        }
                    }
                } else {
                    if(response.body() != null && !TextUtils.isEmpty(response.body().getError())) {
                        CommonUtils.showAlertMessage(getContext(), response.body().getError(), null);
                    } else {
                        CommonUtils.showAlertMessage(getContext(), getString(R.string.something_went_wrong), null);
                    }
                }
            }

            @Override
            public void onFailure(Call<PlacesResponseModel> call, Throwable t) {
                if (getActivity() == null)
                    return;
                CommonUtils.hideProgress();
                CommonUtils.showAlertMessage(getContext(), getString(R.string.something_went_wrong), null);
            }
        });
    }

    /**
     * Builds the country adapter. Item 0 is drawn with empty text and its name set as the hint, so
     * the placeholder shows in hint style both in the closed spinner and in the dropdown.
     */
    private void setUpSpinnerCountry(){
        adapterCountry = new ArrayAdapter<PlaceModel>(getActivity(), android.R.layout.simple_spinner_dropdown_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                if(position == 0) {
                    ((TextView)view.findViewById(android.R.id.text1)).setText("");
                    ((TextView)view.findViewById(android.R.id.text1)).setHint(getItem(0).getName());
                }

                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                if(position == 0) {

                    // Position 0 in the dropdown is built through getView, so it gets the same
                    // hint treatment as the closed spinner. All other rows use the normal dropdown
                    // view.
                    View view = super.getView(position, convertView, parent);


                    if(position == 0) {
                        ((TextView)view.findViewById(android.R.id.text1)).setText("");
                        ((TextView)view.findViewById(android.R.id.text1)).setHint(getItem(0).getName());
                    }

                    return view;
                }

                return super.getDropDownView(position, convertView, parent);
            }

            @Override
            public int getCount() {
                return super.getCount();
            }
        };
        // The dropdown rows use the same platform layout that was passed to the constructor.
        adapterCountry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The adapter starts with only the placeholder, so the spinner has a selectable item
        // before the countries arrive.
        PlaceModel placeModel = PlaceModel.newDefaultInstance(getString(R.string.label_country));
        adapterCountry.add(placeModel);
        mSpnCountry.setAdapter(adapterCountry);
    }

    /**
     * Also called from the country listener, where it replaces adapterState with a new
     * placeholder-only adapter and resets the spinner.
     */
    private void setUpSpinnerState(){
        adapterState = new ArrayAdapter<PlaceModel>(getActivity(), android.R.layout.simple_spinner_dropdown_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                if(position == 0) {
                    ((TextView)view.findViewById(android.R.id.text1)).setText("");
                    ((TextView)view.findViewById(android.R.id.text1)).setHint(getItem(0).getName());
                }

                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                if(position == 0) {

                    View view = super.getView(position, convertView, parent);


                    if(position == 0) {
                        ((TextView)view.findViewById(android.R.id.text1)).setText("");
                        ((TextView)view.findViewById(android.R.id.text1)).setHint(getItem(0).getName());
                    }

                    return view;
                }

                return super.getDropDownView(position, convertView, parent);
            }

            @Override
            public int getCount() {
                return super.getCount();
            }
        };
        adapterState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        PlaceModel placeModel = PlaceModel.newDefaultInstance(getString(R.string.label_state));
        adapterState.add(placeModel);
        mSpnState.setAdapter(adapterState);

        // The spinner stays disabled until a states response with at least one entry enables it.
        mSpnState.setSelection(0);
        mSpnState.setEnabled(false);
    }

    /**
     * Also called from the state listener, where it replaces adapterCity with a new
     * placeholder-only adapter.
     */
    private void setUpSpinnerCity(){
        adapterCity = new ArrayAdapter<PlaceModel>(getActivity(), android.R.layout.simple_spinner_dropdown_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                if(position == 0) {
                    ((TextView)view.findViewById(android.R.id.text1)).setText("");
                    ((TextView)view.findViewById(android.R.id.text1)).setHint(getItem(0).getName());
                }

                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                if(position == 0) {

                    View view = super.getView(position, convertView, parent);


                    if(position == 0) {
                        ((TextView)view.findViewById(android.R.id.text1)).setText("");
                        ((TextView)view.findViewById(android.R.id.text1)).setHint(getItem(0).getName());
                    }

                    return view;
                }

                return super.getDropDownView(position, convertView, parent);
            }

            @Override
            public int getCount() {
                return super.getCount();
            }
        };
        adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        PlaceModel placeModel = PlaceModel.newDefaultInstance(getString(R.string.label_city));
        adapterCity.add(placeModel);
        mSpnCity.setAdapter(adapterCity);

        // The spinner stays disabled until a cities response with at least one entry enables it.
        mSpnCity.setSelection(0);
        mSpnCity.setEnabled(false);
    }
}
