/*
 * Shows one tip from YouKnowPageItems at index position. It inflates that item's own layout and
 * fills in the image, title and description. When the item has a url, it makes the button visible
 * and opens the url with an ACTION_VIEW intent.
 */
package cz.talsazo.myjablotron.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cz.talsazo.myjablotron.model.YouKnowPageItem;
import cz.talsazo.myjablotron.model.YouKnowPageItems;

import net.jablonet.mobile.R;

public class YouKnowPageFragment extends JAFragment {
    /**
     * Set directly by newInstance, not through the arguments, so after recreation it returns only
     * through the "position" key saved in onSaveInstanceState; otherwise it is 0.
     */
    public int position;

    public static YouKnowPageFragment newInstance(int pos) {
        YouKnowPageFragment fragment = new YouKnowPageFragment();
        fragment.position = pos;

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
        }

        // position must be a valid index for YouKnowPageItems, and the item's layout must contain
        // the image, title, description and button ids used below.
        final YouKnowPageItem item = YouKnowPageItems.get(position);
        final View view = inflater.inflate(item.layoutResource, container, false);

        final ImageView image = view.findViewById(R.id.you_know_image);
        image.setImageDrawable(ContextCompat.getDrawable(getContext(), item.drawableResource));

        final TextView title = view.findViewById(R.id.you_know_title);
        title.setText(item.title);

        final TextView description = view.findViewById(R.id.you_know_description);
        description.setText(item.description);

        // With no url, the button keeps whatever visibility the item's layout gives it.
        if (item.url != null) {
            final View button = view.findViewById(R.id.you_know_button);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(item.url));

                    startActivity(intent);
                }
            });
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
    }
}
