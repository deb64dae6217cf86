/*
 * Builds one timeline row View per Track on each convert call, inflating a new row every time. A
 * row shows the date, time and type name, then its details. A workflow step (group type TRACK)
 * lists handlers, advice, form variables and teamworks, plus links for materials, paid services
 * and scoring. Any other type lists whichever supplement, transfer, hang, close, comment, urgent
 * or notify details it carries. Clickable lines call back through TrackJumpListener, which may be
 * set after the rows exist because each click reads the field at that moment.
 */
package com.jallatro.order.module.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatro.order.R;
import com.jallatro.order.module.order.model.OrderTrackInfoNew;
import com.jallatro.order.module.order.model.Track;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工单详情的跟踪记录：每个环节（track）及其下的任务（task）各生成一行，
 * 图片、协同、材料、收费服务、评分、挂起记录交给 TrackJumpListener 跳转
 */
public class TrackAdapterNew {

    /**
     * Callbacks for the clickable lines. Each handler checks for a null listener, so clicks made
     * before setTrackJumpListener do nothing.
     */
    public interface TrackJumpListener {
        void jumpIntoPayservices(JSONArray itemJsondata);

        void jumpIntoMateriels(String partTrackId, String partTrackType, JSONArray partsJsonArray);

        void jumpIntoTeamworks(OrderTrackInfoNew.Teamwork teamwork);

        void jumpIntoPhotos(JSONArray imagePaths);

        void playRecord(String muiscPath);

        void jumpIntoScoreServices(JSONObject objectE, int pageType);

        void jumpIntoHangTrackDetail();
    }

    private final Context mContext;
    /**
     * The total number of rows. Only position mCount - 1 hides its connector line, so this has to
     * match the list size.
     */
    private final int mCount;
    private TrackJumpListener mTrackJumpListener;

    public TrackAdapterNew(Context context, int count) {
        this.mContext = context;
        this.mCount = count;
    }

    public void setTrackJumpListener(TrackJumpListener listener) {
        this.mTrackJumpListener = listener;
    }

    /**
     * Inflates a fresh row with no parent on every call.
     */
    public View convert(Track item, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.order_track_item_new, null);
        ImageView point = (ImageView) view.findViewById(R.id.point_iv);
        // 第一行用高亮圆点
        point.setImageResource(position == 0 ? R.drawable.b1_fill_oval : R.drawable.b6_fill_oval);
        ((TextView) view.findViewById(R.id.day_tv)).setText(item.trackTimeDays);
        ((TextView) view.findViewById(R.id.time_tv)).setText(item.trackTimeMinutes);
        ((TextView) view.findViewById(R.id.name_tv)).setText(item.trackTypeName);
        // All detail lines are appended here as plain TextViews, in the order in which the add
        // methods run.
        LinearLayout content = (LinearLayout) view.findViewById(R.id.content_ll);
        if (Track.TRACK_GROUP_TYPE_TRACK.equals(item.trackGroupType)) {
            addTrackContent(content, item.trackInfoNew);
        } else {
            addTaskContent(content, item);
        }
        // 最后一行不画连接线
        view.findViewById(R.id.line_view).setVisibility(position == mCount - 1 ? View.INVISIBLE : View.VISIBLE);
        return view;
    }

    private void addTrackContent(LinearLayout content, final OrderTrackInfoNew info) {
        if (info == null) {
            return;
        }
        // Non-empty handler names are joined by a full-width comma: A, null, "" and B give "A，B".
        // An empty result adds no handler line, because addLine skips empty values.
        StringBuilder users = new StringBuilder();
        for (OrderTrackInfoNew.ProcessPerson person : info.currentUser) {
            if (person != null && !TextUtils.isEmpty(person.userName)) {
                if (users.length() > 0) {
                    users.append("，");
                }
                users.append(person.userName);
            }
        }
        addLine(content, R.string.order_track_handler, users.toString(), null);
        addLine(content, R.string.order_track_advise, info.dealAdvise, null);
        // Variables with an empty value are skipped. Photo or image values become a photo link,
        // record values become a play link, and all others become a plain "title：value" line.
        for (final OrderTrackInfoNew.Variable variable : info.variables) {
            if (variable == null || TextUtils.isEmpty(variable.attrValue)) {
                continue;
            }
            if ("photo".equals(variable.widgetType) || "image".equals(variable.widgetType)) {
                addPhotoLine(content, variable);
            } else if ("record".equals(variable.widgetType)) {
                addLink(content, variable.title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mTrackJumpListener != null) {
                            mTrackJumpListener.playRecord(variable.attrValue);
                        }
                    }
                });
            } else {
                addText(content, variable.title + "：" + variable.attrValue, null);
            }
        }
        for (final OrderTrackInfoNew.Teamwork teamwork : info.teamworks) {
            if (teamwork == null) {
                continue;
            }
            // Teamwork lines are clickable and get the link color but, unlike lines from addLink,
            // carry no trailing " >".
            addText(content, mContext.getString(R.string.order_track_teamwork) + teamwork.teamworkName, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTrackJumpListener != null) {
                        mTrackJumpListener.jumpIntoTeamworks(teamwork);
                    }
                }
            });
        }
        // The materials and paid-services links appear only for a non-empty JSON array; the
        // materials link also passes the step's id and code.
        if (info.materiels != null && info.materiels.length() > 0) {
            addLink(content, mContext.getString(R.string.order_track_materiels), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTrackJumpListener != null) {
                        mTrackJumpListener.jumpIntoMateriels(info.trackId, info.trackCode, info.materiels);
                    }
                }
            });
        }
        if (info.payServices != null && info.payServices.length() > 0) {
            addLink(content, mContext.getString(R.string.order_track_pay_services), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTrackJumpListener != null) {
                        mTrackJumpListener.jumpIntoPayservices(info.payServices);
                    }
                }
            });
        }
        // The scoring link is shown for any non-null object, even an empty one.
        if (info.scoreServices != null) {
            addLink(content, mContext.getString(R.string.order_track_score_services), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTrackJumpListener != null) {
                        // 已处理的环节积分为已审核
                        mTrackJumpListener.jumpIntoScoreServices(info.scoreServices, "1".equals(info.trackStatus) ? 1 : 2);
                    }
                }
            });
        }
    }

    /**
     * Each non-null detail block adds its lines in this fixed order, so a task that carries
     * several blocks shows all of them one after another.
     */
    private void addTaskContent(LinearLayout content, Track item) {
        if (item.supinfo != null) {
            addLine(content, R.string.order_track_sup_user, item.supinfo.supuserName, null);
            addLine(content, R.string.order_track_remark, item.supinfo.supremark, null);
        }
        if (item.rotateinfo != null) {
            addLine(content, R.string.order_track_req_user, item.rotateinfo.requserName, null);
            addLine(content, R.string.order_track_remark, item.rotateinfo.remark, null);
        }
        if (item.hanginfo != null) {
            addLine(content, R.string.order_track_req_user, item.hanginfo.userName, null);
            addLine(content, R.string.order_track_hang_reason, item.hanginfo.hangremark, null);
            addLine(content, R.string.order_track_plan_relieve, item.hanginfo.planrelievetime, null);
            addLine(content, R.string.order_track_fact_relieve, item.hanginfo.factRelieveHang, null);
            // The hang-history link passes no arguments to the listener.
            addLink(content, mContext.getString(R.string.order_hang_track_title), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTrackJumpListener != null) {
                        mTrackJumpListener.jumpIntoHangTrackDetail();
                    }
                }
            });
        }
        if (item.closeinfo != null) {
            addLine(content, R.string.order_track_close_user, item.closeinfo.userName, null);
            addLine(content, R.string.order_track_remark, item.closeinfo.closeRemark, null);
        }
        if (item.comment != null) {
            addLine(content, R.string.order_track_req_user, item.comment.userName, null);
            addLine(content, R.string.order_track_remark, item.comment.discussion, null);
            // The comment photo goes through the same comma-split path as form photos, and no link
            // is added if the split yields no paths.
            if (item.comment.uploadPhoto != null) {
                addPhotoLine(content, item.comment.uploadPhoto);
            }
        }
        if (item.urgentinfo != null) {
            addLine(content, R.string.order_track_req_user, item.urgentinfo.userName, null);
            addLine(content, R.string.order_track_remark, item.urgentinfo.discussion, null);
        }
        if (item.notifyMsgInfo != null) {
            addLine(content, R.string.order_track_notify_users, item.notifyMsgInfo.userNames, null);
            addLine(content, R.string.order_track_remark, item.notifyMsgInfo.notifyRemark, null);
        }
    }

    /** 图片以逗号分隔的地址保存，点击查看大图 */
    private void addPhotoLine(LinearLayout content, OrderTrackInfoNew.Variable variable) {
        // Empty pieces are dropped: "a.jpg,,b.jpg" gives two paths, and "," gives none, in which
        // case no link is added.
        final JSONArray paths = new JSONArray();
        for (String path : variable.attrValue.split(",")) {
            if (!TextUtils.isEmpty(path)) {
                paths.put(path);
            }
        }
        if (paths.length() == 0) {
            return;
        }
        addLink(content, variable.title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTrackJumpListener != null) {
                    mTrackJumpListener.jumpIntoPhotos(paths);
                }
            }
        });
    }

    /**
     * Adds "label + value" only when the value is non-empty, so missing fields leave no blank
     * lines.
     */
    private void addLine(LinearLayout content, int labelRes, String value, View.OnClickListener l) {
        if (!TextUtils.isEmpty(value)) {
            addText(content, mContext.getString(labelRes) + value, l);
        }
    }

    /**
     * Link lines are the text plus " >"; they get the link color only when a listener is given.
     */
    private void addLink(LinearLayout content, String text, View.OnClickListener l) {
        addText(content, text + " >", l);
    }

    /**
     * The color marks whether a line is clickable: the select color with a listener and the normal
     * color without one.
     */
    private void addText(LinearLayout content, String text, View.OnClickListener l) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextColor(mContext.getResources().getColor(l == null ? R.color.order_title_nor_color : R.color.order_title_select_color));
        if (l != null) {
            tv.setOnClickListener(l);
        }
        content.addView(tv);
    }
}
