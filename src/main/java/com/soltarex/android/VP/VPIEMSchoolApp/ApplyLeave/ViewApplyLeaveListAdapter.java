/*
 * Shows each applied leave as a card and sends the user on from it. onCreateViewHolder inflates a
 * row and caches its views in MyViewHolder. onBindViewHolder fills the row from the LeavesModel at
 * that position and sets both icon listeners again, so a recycled row always acts on the leave it
 * now shows. The edit path packs the whole leave into extras and then closes the hosting screen.
 */
package com.soltarex.android.VP.VPIEMSchoolApp.ApplyLeave;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltarex.android.VP.VPIEMSchoolApp.R;

import java.util.ArrayList;

/**
 * Rows of ViewAppliedLeave. The attachment icon opens ShowImageActivity; the edit icon, shown
 * while the server allows a change (ShowFlag "1"), opens ApplyForLeave in edit mode with the
 * "V..." extras it reads.
 */
public class ViewApplyLeaveListAdapter extends RecyclerView.Adapter<ViewApplyLeaveListAdapter.MyViewHolder> {
    /**
     * Must be an Activity, not just any Context, because the edit click casts it to Activity to
     * finish it; it also starts both target screens.
     */
    Context context;
    /**
     * Held as handed in, not copied, so getItemCount and binding follow whatever this list holds
     * when the RecyclerView asks.
     */
    ArrayList<LeavesModel> leavesList;

    public ViewApplyLeaveListAdapter(Context context, ArrayList<LeavesModel> leavesList) {
        this.context = context;
        this.leavesList = leavesList;
    }

    /**
     * Caches the row's views once per inflated row, so binding does no view lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtDay, txtMonthYear, txtTime, txtLeaveTitle, txtLeaveDates, txtLeaveReason, txtLeaveStatus;
        ImageView imgAttachment, imgEdit;

        public MyViewHolder(View view) {
            super(view);
            txtDay = (TextView) view.findViewById(R.id.txtDay);
            txtMonthYear = (TextView) view.findViewById(R.id.txtMonthYear);
            txtTime = (TextView) view.findViewById(R.id.txtTime);
            txtLeaveTitle = (TextView) view.findViewById(R.id.txtLeaveTitle);
            txtLeaveDates = (TextView) view.findViewById(R.id.txtLeaveDates);
            txtLeaveReason = (TextView) view.findViewById(R.id.txtLeaveReason);
            txtLeaveStatus = (TextView) view.findViewById(R.id.txtLeaveStatus);
            imgAttachment = (ImageView) view.findViewById(R.id.imgAttachment);
            imgEdit = (ImageView) view.findViewById(R.id.imgEdit);
        }
    }

    /**
     * Inflates with attachToRoot false, because the RecyclerView adds the row itself.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_apply_leave_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Every view and listener is reset on each bind, because a holder keeps the state of the leave
     * it showed before.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final LeavesModel leave = leavesList.get(position);
        // String.valueOf turns the date value into text, whatever its type; setText with a plain
        // int would be taken as a resource id.
        holder.txtDay.setText(String.valueOf(leave.getDate()));
        holder.txtMonthYear.setText(leave.getMonthYear());
        holder.txtTime.setText(leave.getTime());
        holder.txtLeaveTitle.setText(leave.getTitle());
        // The two dates are joined into one range, so a leave from 01/02 to 03/02 shows as "01/02
        // - 03/02".
        holder.txtLeaveDates.setText(leave.getFromDate() + " - " + leave.getToDate());
        holder.txtLeaveReason.setText(leave.getReason());
        holder.txtLeaveStatus.setText(leave.getStatus());

        // Only the text "1", in either case, shows the icon; any other value hides it. Both
        // branches are needed, or a recycled row would keep the icon of an earlier leave.
        if (leave.getIsAttachment().equalsIgnoreCase("1")) {
            holder.imgAttachment.setVisibility(View.VISIBLE);
        } else {
            holder.imgAttachment.setVisibility(View.GONE);
        }
        if (leave.getShowFlag().equalsIgnoreCase("1")) {
            holder.imgEdit.setVisibility(View.VISIBLE);
        } else {
            holder.imgEdit.setVisibility(View.GONE);
        }

        // Captures the final leave of this bind, so the tap opens this row's attachment by its
        // name and URL.
        holder.imgAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowImageActivity.class);
                intent.putExtra("VAttachmentName", leave.getAttachmentName());
                intent.putExtra("VAttachmentURL", leave.getAttachmentURL());
                context.startActivity(intent);
            }
        });

        holder.imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras carry every field of the leave, keyed with a leading "V", so the form
                // can be filled without a new request.
                Intent intent = new Intent(context, ApplyForLeave.class);
                intent.putExtra("VApplyLeaveID", leave.getApplyLeaveID());
                intent.putExtra("VUserID", leave.getUserID());
                intent.putExtra("VFromDate", leave.getFromDate());
                intent.putExtra("VToDate", leave.getToDate());
                intent.putExtra("VTitle", leave.getTitle());
                intent.putExtra("VReason", leave.getReason());
                intent.putExtra("VStatus", leave.getStatus());
                intent.putExtra("VIsAttachment", leave.getIsAttachment());
                intent.putExtra("VAttachmentName", leave.getAttachmentName());
                intent.putExtra("VAttachmentURL", leave.getAttachmentURL());
                intent.putExtra("VAck", leave.getAck());
                intent.putExtra("VCreatedOn", leave.getCreatedOn());
                context.startActivity(intent);
                // ApplyForLeave opens a fresh list when the edit is done or cancelled.
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is the list's current size, so a caller that changes the list must notify the
        // adapter.
        return leavesList.size();
    }
}
