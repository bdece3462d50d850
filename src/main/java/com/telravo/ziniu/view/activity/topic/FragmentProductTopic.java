/*
 * Reuses the product list base for a single topic by pointing it at the topic list endpoint and
 * adding the topic id to the base's POST parameters.
 */
package com.telravo.ziniu.view.activity.topic;

import com.telravo.ziniu.view.activity.imgcase.FragmentProductBase;

import java.util.Map;

public class FragmentProductTopic extends FragmentProductBase {
    /**
     * Starts as an empty string so topic_id is sent even when setTopicId is never called.
     */
    private String topicId = "";

    @Override
    protected String getFetchUrl() {
        return "http://api.homedeco.example/purplecow/topic/v1.0/art_topic_list";
    }

    @Override
    protected Map<String, String> getPostParams() {
        // The base map is extended in place, so it has to be mutable.
        Map<String, String> map = super.getPostParams();
        map.put("topic_id", topicId);
        return map;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
