package pdb.app.repo.report

/**
 * The kinds of content the app reports, saves, shares and links to; text is the name the server
 * uses for it.
 */
enum class ReportSource(val text: String) {
    POST("post"),
    POST_REPLY("postReply"),
    COMMENT("comment"),
    PROFILE("profile"),
    SUBCATEGORY("subcategory"),
    ANALYSIS("analysis"),
    ANALYSIS_REPLY("analysisReply"),
    BOARD("board"),
    USER("user"),
    AI_FRIEND("aiFriend"),
    INSTANT_CHAT("instantChat"),
}
