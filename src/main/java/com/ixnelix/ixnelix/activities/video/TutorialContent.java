/*
 * Bottom sheet listing a tutorial's contents through the tutorial package's
 * TutorialRecyclerAdapter. The tutorial travels in the fragment arguments, and onCreateView
 * rebuilds the list from them, so a recreated sheet shows the same contents. Taps go to the host
 * activity, which must implement TutorialContentVideoHandler, and the sheet opens fully expanded
 * each time it starts.
 */
package com.ixnelix.ixnelix.activities.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixnelix.ixnelix.R;
import com.ixnelix.ixnelix.activities.tutorial.TutorialData;
import com.ixnelix.ixnelix.activities.tutorial.TutorialRecyclerAdapter;
import com.ixnelix.ixnelix.network.models.Tutorial;

public class TutorialContent extends BottomSheetDialogFragment {
    private final TutorialContentVideoHandler videoHandler;
    private final Tutorial tutorial;

    /**
     * The system calls this one when it recreates the sheet, as after a rotation. The tutorial
     * then comes back from the arguments.
     */
    public TutorialContent() {
        this(null, null);
    }

    public TutorialContent(TutorialContentVideoHandler videoHandler, Tutorial tutorial) {
        this.videoHandler = videoHandler;
        this.tutorial = tutorial;
        // On recreation the fragment manager calls the no-argument constructor and then sets the
        // saved arguments, replacing the bundle with a null tutorial made here.
        Bundle arguments = new Bundle();
        arguments.putParcelable("tutorial", tutorial);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sheet_tutorial_content, container, false);
        final RecyclerView recyclerView = v.findViewById(R.id.tutoril_content_recycler_view);
        final ImageButton closeButton = v.findViewById(R.id.tutorial_content_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TutorialContent.this.dismiss();
            }
        });

        final TutorialData data = new TutorialData();
        // Reads the tutorial from the arguments rather than the field, which is null after
        // recreation.
        data.copyData(requireArguments().getParcelable("tutorial"), false);

        // The cast throws if the host activity does not implement TutorialContentVideoHandler;
        // VideoActivity does.
        final TutorialContentVideoHandler handler = (TutorialContentVideoHandler) getActivity();
        TutorialRecyclerAdapter adapter = new TutorialRecyclerAdapter(getActivity(), data, handler, null, true);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The behavior belongs to the sheet container holding this view, so it is looked up on the
        // parent; expanding it in onStart opens the sheet fully instead of at its peek height.
        BottomSheetBehavior.from((View) requireView().getParent()).setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
