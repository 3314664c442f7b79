package unnamed

import pdb.app.repo.Personality

/** The Four Letter personality [id] named [name], as a user's pick of a planet. */
fun personalityOf(id: String, name: String): Personality = Personality(id, name, "Four Letter", "1")
