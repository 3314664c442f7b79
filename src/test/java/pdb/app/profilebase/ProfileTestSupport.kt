package pdb.app.profilebase

import pdb.app.testing.StubBackendTest

/** Naruto Uzumaki (p1) in Anime (c1) / Naruto (s1), the profile these tests open. */
fun StubBackendTest.naruto() {
    server.store.category("c1", "Anime")
    server.store.subcategory("s1", "Naruto", "c1")
    server.store.profile("p1", "Naruto Uzumaki", "s1", "ENFP")
}
