/*
 * Shows each speaker's name and code in a RecyclerView row, with a gender icon, a listen button
 * and a chosen-speaker marker. Tapping listen passes the code to the callback. Tapping the row
 * saves the code under voice_code through APP, moves the marker to that row and shows a toast with
 * the name. Each bind reads voice_code back, with yaxinpro as the default, and shows the marker
 * only on the matching row; lastEnable holds the marker last shown so the next tap can hide it.
 */
package org.fenvobex.sgtts.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import org.fenvobex.sgtts.APP;
import org.fenvobex.sgtts.R;
import org.fenvobex.sgtts.callback.SpeakerCallback;

public class SpeakerAdapter extends RecyclerView.Adapter<SpeakerAdapter.SpeakerViewHolder> {
    private final List<Speaker> dataList;
    private final SpeakerCallback callback;
    /**
     * Null until a chosen row is bound or a row is tapped; after that, it is the marker view most
     * recently shown.
     */
    private View lastEnable;

    public SpeakerAdapter(List<Speaker> dataList, SpeakerCallback callback) {
        this.dataList = dataList;
        this.callback = callback;
    }

    @NonNull
    @Override
    public SpeakerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SpeakerViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.speaker_item, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull SpeakerViewHolder holder, int position) {
        Speaker speaker = dataList.get(position);
        holder.speakerName.setText(speaker.name);
        holder.speakerCode.setText(speaker.code);
        // A name containing any of these three characters gets the male icon; all other names get
        // the female icon.
        holder.gender.setImageResource(
                speaker.name.contains("男") || speaker.name.contains("醉") || speaker.name.contains("正")
                        ? R.drawable.male
                        : R.drawable.female
        );
        holder.listen.setOnClickListener(v -> {
            callback.callback(speaker.code);
        });
        holder.itemView.setOnClickListener(v -> {
            // the selected item may not have been bound yet
            if (lastEnable != null) {
                lastEnable.setVisibility(View.INVISIBLE);
            }
            holder.enable.setVisibility(View.VISIBLE);
            lastEnable = holder.enable;
            // Saved so that later binds, which read this key below, keep the marker on this
            // speaker.
            APP.putString("voice_code", speaker.code);
            Toast.makeText(v.getContext(), "合成引擎改至：" + dataList.get(position).name, Toast.LENGTH_SHORT).show();
        });

        // When nothing has been saved yet, the speaker coded yaxinpro counts as chosen.
        String currSpeaker = APP.getString("voice_code", "yaxinpro");
        if (Objects.equals(currSpeaker, speaker.code)) {
            holder.enable.setVisibility(View.VISIBLE);
            lastEnable = holder.enable;
        } else {
            // Hiding here matters because holders are reused: a view bound earlier for the chosen
            // speaker would otherwise keep its marker.
            holder.enable.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class SpeakerViewHolder extends RecyclerView.ViewHolder {
        TextView speakerName;
        TextView speakerCode;
        View enable;
        View listen;
        ImageView gender;

        public SpeakerViewHolder(@NonNull View itemView) {
            super(itemView);
            this.speakerName = itemView.findViewById(R.id.speaker_name);
            this.speakerCode = itemView.findViewById(R.id.speaker_code);
            this.enable = itemView.findViewById(R.id.speaker_enable);
            this.listen = itemView.findViewById(R.id.speaker_listen);
            this.gender = itemView.findViewById(R.id.speaker_gender);
        }
    }

    public static class Speaker {
        public String name;
        public String code;

        public Speaker(String name, String code) {
            this.name = name;
            this.code = code;
        }
    }
}
