/*
 * Serializes per-user score results into a JSON string and shows their summed score. toJsonStr
 * writes each user's standard score items into an array and folds non-standard items into one
 * other object. The top-level totals are summed from each user's totalScore and totalItem by
 * caclTotalScore and caclTotalItem, not taken from the class's own totalScore and totalItem
 * fields.
 */
package com.framework.template.model.value;

import com.framework.template.model.score.ScoreItem;
import com.framework.template.model.score.UserScoreItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 得分项
 */
public class AttrValueN implements AttrValue, ShowValue {
    public double totalScore = 0; // 总积分
    public int totalItem = 0; // 总项数
    public ArrayList<UserScoreItem> userScoreItems; // 用户积分

    @Override
    public String toJsonStr() {
        JSONObject object = new JSONObject();
        try {
            JSONArray userScoresArray = new JSONArray();

            if (userScoreItems != null && userScoreItems.size() > 0) {
                for (UserScoreItem userScore : userScoreItems) {
                    JSONObject tJsonObject = new JSONObject();

                    tJsonObject.put("userId", userScore.userId);
                    tJsonObject.put("userName", userScore.userName);
                    tJsonObject.put("dealClass", Integer.toString(userScore.dealClass));
                    tJsonObject.put("dealFlag", Integer.toString(userScore.dealFlag));
                    tJsonObject.put("totalScore", Double.toString(userScore.totalScore));
                    tJsonObject.put("totalItem", Integer.toString(userScore.totalItem));

                    JSONArray scoreArray = new JSONArray();
                    JSONObject otherObject = new JSONObject();

                    if (userScore.scoreItems != null && userScore.scoreItems.size() > 0) {
                        for (ScoreItem score : userScore.scoreItems) {
                            JSONObject scoreObject = new JSONObject();
                            if (score.dataType == 0) {
                                // Any scoreDetailId of zero or below is sent as "0".
                                if (score.scoreDetailId > 0) {
                                    scoreObject.put("scoreDetailId", Integer.toString(score.scoreDetailId));
                                } else {
                                    scoreObject.put("scoreDetailId", "0");
                                }

                                scoreObject.put("serviceScoreId", score.serviceScoreId);
                                scoreObject.put("score", Double.toString(score.score));
                                scoreObject.put("scoreName", score.scoreName);
                                scoreObject.put("unit", score.unit);
                                scoreObject.put("useCount", Double.toString(score.useCount));
                                scoreObject.put("scoreDesc", score.scoreDesc);
                                scoreObject.put("remark", score.remark);
                                scoreObject.put("unitType", Integer.toString(score.unitType));
                                scoreObject.put("scoreNameDetail", score.scoreNameDetail);

                                scoreArray.put(scoreObject);
                            } else {
                                // All items with a non-zero dataType write into the same
                                // otherObject, so when there are several, only the last one's msg
                                // and score are kept.
                                otherObject.put("msg", score.scoreName);
                                otherObject.put("score", Double.toString(score.score));
                            }
                        }
                    }

                    tJsonObject.put("scoreItem", scoreArray);

                    // With no such item, other still carries empty msg and score strings, so the
                    // key is always filled.
                    if (otherObject.length() <= 0) {
                        otherObject.put("msg", "");
                        otherObject.put("score", "");
                    }

                    tJsonObject.put("other", otherObject);

                    userScoresArray.put(tJsonObject);
                }
            }

            // Totals come from summing each user's own totalScore and totalItem, not from the
            // individual score items.
            object.put("totalScore", Double.toString(caclTotalScore()));
            object.put("totalItem", Integer.toString(caclTotalItem()));
            object.put("userScores", userScoresArray);

            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    // 计算总积分
    private double caclTotalScore() {
        double sum = 0;
        if (userScoreItems != null && userScoreItems.size() > 0) {
            for (UserScoreItem item : userScoreItems) {
                // Relies on each user's totalScore already being set; a null or empty list gives
                // 0.
                sum += item.totalScore;
            }
        }
        return sum;
    }

    // 计算总项数
    private int caclTotalItem() {
        int sum = 0;
        if (userScoreItems != null && userScoreItems.size() > 0) {
            for (UserScoreItem item : userScoreItems) {
                sum += item.totalItem;
            }
        }
        return sum;
    }

    @Override
    public String showContent() {
        // Returns an empty string when there are no users or their item counts sum to 0 or less,
        // even if the scores are non-zero.
        if (userScoreItems == null || userScoreItems.size() <= 0
                || caclTotalItem() <= 0) {
            return "";
        }

        // Rounds to one decimal in the default locale: users with 4.25 and 3.5 give 7.75, shown as
        // 7.8 分.
        return String.format("%.1f", caclTotalScore()) + " 分";
    }
}
