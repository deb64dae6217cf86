/*
 * Serializes review results for per-user scores, carrying both the original and the reviewed score
 * and count of each item, and shows the summed score. Top-level totals are recomputed from each
 * entry's totalScore and totalItem through caclTotalScore and caclTotalItem, not read from this
 * class's own fields. Every score item goes into scoreItem, with no separate other entry.
 */
package com.framework.template.model.value;

import com.framework.template.model.score.ReviewUserScoreItem;
import com.framework.template.model.score.ScoreItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttrValueO implements AttrValue, ShowValue {
    public double totalScore = 0; // 总积分
    public int totalItem = 0; // 总项数
    public ArrayList<ReviewUserScoreItem> reviewUserScoreItems; // 用户积分

    @Override
    public String toJsonStr() {
        try {
            JSONObject object = new JSONObject();
            JSONArray userScoresArray = new JSONArray();
            // A null or empty list still yields an empty userScores array and zero totals.
            if (reviewUserScoreItems != null && reviewUserScoreItems.size() > 0) {
                for (ReviewUserScoreItem userScore : reviewUserScoreItems) {
                    JSONObject tJsonObject = new JSONObject();
                    tJsonObject.put("dealClass", Integer.toString(userScore.dealClass));
                    tJsonObject.put("scoreOrderId", userScore.scoreOrderId);
                    tJsonObject.put("totalItem", Integer.toString(userScore.totalItem));
                    tJsonObject.put("totalScore", Double.toString(userScore.totalScore));
                    tJsonObject.put("userId", userScore.userId);
                    tJsonObject.put("userName", userScore.userName);

                    JSONArray scoreArray = new JSONArray();
                    // Each item is written in full regardless of dataType, so the output has no
                    // other key.
                    if (userScore.scoreItems != null && userScore.scoreItems.size() > 0) {
                        for (ScoreItem score : userScore.scoreItems) {
                            JSONObject scoreObject = new JSONObject();
                            // Any scoreDetailId of zero or below is sent as "0".
                            if (score.scoreDetailId > 0) {
                                scoreObject.put("scoreDetailId", Integer.toString(score.scoreDetailId));
                            } else {
                                scoreObject.put("scoreDetailId", "0");
                            }

                            scoreObject.put("serviceScoreId", score.serviceScoreId);
                            scoreObject.put("score", Double.toString(score.score));
                            scoreObject.put("scoreType", score.scoreType);
                            scoreObject.put("catalogName", score.catalogName);
                            scoreObject.put("scoreName", score.scoreName);
                            scoreObject.put("unit", score.unit);
                            scoreObject.put("useCount", Double.toString(score.useCount));
                            scoreObject.put("scoreDesc", score.scoreDesc);
                            scoreObject.put("remark", score.remark);
                            // The reviewed score and count are sent beside the original score and
                            // useCount, so both versions reach the receiver.
                            scoreObject.put("revScore", Double.toString(score.revScore));
                            scoreObject.put("revUseCount", Double.toString(score.revUseCount));

                            scoreArray.put(scoreObject);
                        }
                    }
                    tJsonObject.put("scoreItem", scoreArray);

                    userScoresArray.put(tJsonObject);
                }
            }
            object.put("totalScore", Double.toString(caclTotalScore()));
            object.put("totalItem", Integer.toString(caclTotalItem()));
            object.put("userScores", userScoresArray);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returned only when a put throws JSONException.
        return null;
    }

    @Override
    public String showContent() {
        // Returns an empty string when there are no entries or the summed totalItem is 0 or below;
        // otherwise entries with 6.0 and 1.5 show as 7.5 分.
        if (reviewUserScoreItems == null || reviewUserScoreItems.size() <= 0 || caclTotalItem() <= 0) {
            return "";
        }

        return String.format("%.1f", caclTotalScore()) + " 分";
    }

    private double caclTotalScore() {
        // Sums each entry's own totalScore, so those values must be set before serialization or
        // display.
        double sum = 0;
        if (reviewUserScoreItems != null && reviewUserScoreItems.size() > 0) {
            for (ReviewUserScoreItem item : reviewUserScoreItems) {
                sum += item.totalScore;
            }
        }
        return sum;
    }

    private int caclTotalItem() {
        int sum = 0;
        if (reviewUserScoreItems != null && reviewUserScoreItems.size() > 0) {
            for (ReviewUserScoreItem item : reviewUserScoreItems) {
                sum += item.totalItem;
            }
        }
        return sum;
    }
}
