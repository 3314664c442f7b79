package pdb.app.profilebase

import pdb.app.testing.StubBackendTest

/** The stub's Naruto Uzumaki (p1, ENFP) in Anime (c1) / Naruto (s1), the profile the profile tests open. */
fun StubBackendTest.naruto() {
    server.store.category("c1", "Anime")
    server.store.subcategory("s1", "Naruto", "c1")
    server.store.profile("p1", "Naruto Uzumaki", "s1", "ENFP")
}
