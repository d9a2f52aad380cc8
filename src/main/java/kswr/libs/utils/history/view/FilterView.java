package kswr.libs.utils.history.view;

/**
 * Base of the filter screens kept in a drawer: the host refreshes the selection while the drawer
 * slides and clears the filter when the list is reset.
 */
public interface FilterView {

    void updateFragmentSelection();

    void clearFilterData();
}
