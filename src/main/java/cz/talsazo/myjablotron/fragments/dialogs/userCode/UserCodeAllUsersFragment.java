package cz.talsazo.myjablotron.fragments.dialogs.userCode;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.model.User;

import java.util.ArrayList;

import net.jablonet.mobile.R;

/**
 * List of the panel's users whose code the signed-in manager may change. Further pages of users
 * arrive through updateUsers while the server has not finished the list; a tap hands the user to
 * the host (OnItemClick).
 */
public class UserCodeAllUsersFragment extends Fragment {

    private static final String USERS = "users";
    private static final String IS_RESULT_FINISHED = "isResultFinished";

    private static UserCodeAllUsersFragment nextList;

    private ArrayList<User> users;
    private boolean isResultFinished;
    private ArrayAdapter<User> adapter;
    private View loader;
    private OnItemClick onItemClick;

    /**
     * Host of the list, told which user was tapped.
     */
    public interface OnItemClick {
        void onUserClick(User user);
    }

    /**
     * The list that the next UserCodeActivity of all codes shows: the user-code download is handed
     * it before that activity opens, and delivers the later pages of users to it.
     */
    public static UserCodeAllUsersFragment newNextList() {
        nextList = new UserCodeAllUsersFragment();
        return nextList;
    }

    public static UserCodeAllUsersFragment newInstance(ArrayList<User> users, boolean isResultFinished) {
        UserCodeAllUsersFragment fragment = nextList != null ? nextList : new UserCodeAllUsersFragment();
        nextList = null;
        Bundle args = new Bundle();
        args.putSerializable(USERS, users);
        args.putBoolean(IS_RESULT_FINISHED, isResultFinished);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnItemClick, or this cast throws ClassCastException.
        onItemClick = (OnItemClick) context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        ArrayList<User> earlyUsers = users;
        users = (ArrayList<User>) state.getSerializable(USERS);
        if (users == null) {
            users = new ArrayList<>();
        }
        if (earlyUsers != null) {
            users.addAll(earlyUsers);
        }
        isResultFinished = state.getBoolean(IS_RESULT_FINISHED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_code_all_users_fragment, container, false);

        ListView listView = view.findViewById(R.id.userCodeUsersList);
        loader = view.findViewById(R.id.userCodeUsersLoader);

        adapter = new ArrayAdapter<User>(getActivity(), R.layout.user_code_user_item, R.id.userCodeUserName, users) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                User user = getItem(position);
                // A user without a name is shown by its id.
                TextView name = row.findViewById(R.id.userCodeUserName);
                name.setText(!TextHelper.isEmpty(user.name) ? user.name : String.valueOf(user.id));
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClick != null) {
                    onItemClick.onUserClick(adapter.getItem(position));
                }
            }
        });

        updateLoader();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(USERS, users);
        outState.putBoolean(IS_RESULT_FINISHED, isResultFinished);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onItemClick = null;
    }

    /**
     * Appends the next page of users.
     */
    public void updateUsers(ArrayList<User> newUsers) {
        if (newUsers == null) {
            return;
        }
        if (users == null) {
            users = new ArrayList<>();
        }
        users.addAll(newUsers);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The loader stays at the end of the list until the server has sent the last page.
     */
    public void setResultFinished(boolean resultFinished) {
        isResultFinished = resultFinished;
        updateLoader();
    }

    private void updateLoader() {
        if (loader != null) {
            loader.setVisibility(isResultFinished ? View.GONE : View.VISIBLE);
        }
    }
}
