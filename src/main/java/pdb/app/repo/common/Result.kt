package pdb.app.repo.common

import androidx.annotation.Keep

import pdb.app.repo.board.Board
import pdb.app.repo.profile.Profile

import com.google.gson.annotations.SerializedName as ma4

/**
 * profile and board are both nullable; type is a plain String.
 */
@Keep
data class Result(
    @ma4("id") val id: String,
    @ma4("profile") val profile: Profile?,
    @ma4("board") val board: Board?,
    @ma4("type") val type: String,
)
