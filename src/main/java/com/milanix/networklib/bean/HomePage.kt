package com.milanix.networklib.bean

//首页bean
data class HomePage(
    val hostTaskRecom: hostTaskRecom,
    val recommendTalent: List<recommendTalent>,
    var tool: List<Tool>,
    var enterpriseServices: List<enterpriseServices>,
    var hostIndustry: List<hostIndustry>,
    var hire_list: List<hire_list>,
    val findTalent: findTalent,
    val moreRecommend: List<moreRecommend>,
    val recommendTalnetAd: List<recommendTalnetAd>,
    val activityAd: activityAd,
    val stock_code: stock_code,
    var dynamic: List<hire_list>
)
