package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * A task's detail page: the task itself and the blocks around it (guides, labels, and recommended
 * talents, tasks and services).
 */
data class taskDetails(
    val task: Task,
    val aboutGuideline: AboutGuideline,
    val aboutLabel: AboutLabel,
    val talentRecommend: TalentRecommend,
    val taskRecommend: TaskRecommend,
    val serviceRecommend: ServiceRecommend
) {
    data class AboutGuideline(val url: String, val docs: List<Doc>?)

    data class AboutLabel(val url: String, val docs: List<AboutLabelDoc>?)

    data class TalentRecommend(val docs: List<TalentBean>?)

    data class TaskRecommend(val docs: List<TaskBean>?)

    data class ServiceRecommend(val docs: List<ServiceBean>?)

    /**
     * The task. modelName is the mode's display name; processDesc.time is the end of the current
     * step in seconds; the limit, hand work, sign-up and bid blocks may be missing.
     */
    data class Task(
        val taskTitle: String,
        val taskDesc: String,
        val cashStr: String,
        val modelName: String,
        val province: String,
        val city: String,
        val app_process_desc: String,
        val indus: Indus,
        val limit: Limit?,
        val bountyDistDesc: List<BountyDistDesc>?,
        val payItemIco: List<String>?,
        val taskProcessDesc: List<TaskProcessDesc>?,
        val processDesc: ProcessDesc,
        val handWork: HandWork?,
        val sign_up: HandWork?,
        val bidUser: BidUser?,
        val task_file_list: List<TaskFiles>?
    ) {
        data class Indus(val indusC: IndusC, val indusP: IndusP)

        /** The task's field (child industry). */
        data class IndusC(val indusName: String)

        /** The parent industry, with its picture. */
        data class IndusP(val indusPic: String)

        /** The conditions set for bidders. */
        data class Limit(
            val aftermarket: LimitItem?,
            val carryOut: LimitItem?,
            val original: LimitItem?,
            val area: Area?
        )

        data class LimitItem(val name: String)

        data class Area(val province: String, val wCity: String)

        /** How the bounty is split: one line per part. */
        data class BountyDistDesc(val title: String, val cash: String)

        /** One step of the task's progress; classX "on" marks a step reached. */
        data class TaskProcessDesc(
            var desc: String,
            @SerializedName("class")
            val classX: String
        )

        data class ProcessDesc(
            val desc: String,
            val extDesc: String,
            val tips: String,
            val time: Long
        )

        /** The works handed in (or the sign-ups), with their count. */
        data class HandWork(val count: Int, val docs: List<Doc>?) {
            /** One work handed in; no screen reads its fields. */
            class Doc
        }

        /** The bids on the task, the notices and the services offered. */
        data class BidUser(
            val bid: List<Bid>?,
            val notice: List<Notice>?,
            val service: List<Service>?
        ) {
            /** A bidder; shopId opens the bidder's shop. */
            data class Bid(val shopId: String)

            /** A notice about the bidding; shopId opens the shop it names. */
            data class Notice(val shopId: String)

            /** A service offered with a bid; no screen reads its fields. */
            class Service
        }
    }
}
