package com.app.rehlat.stubs

internal fun StubBackend.addLoginRoutes() {
}
