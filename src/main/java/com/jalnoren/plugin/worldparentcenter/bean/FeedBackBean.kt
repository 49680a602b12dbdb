package com.jalnoren.plugin.worldparentcenter.bean

/**
 * 描述：意见反馈内容；the fields carry the names the feedback server reads (see WorldRateUtil.submitFeedback)
 */
class FeedBackBean(var content: String, var contract: String?, var feedbackTags: String)
