package app.employer.research;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class OnetSelectionFragment extends SearchableListFragment
{
    /*************************************************************************
    * Name: onCreateView
    * Return Type: View
    * Purpose: Called to have the fragment instantiate its user interface view.
    *************************************************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The tag is assigned before delegating, so it already holds this value while super.onCreateView
        // builds the view.
        this.tag = "OnetSelectionFG";
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
