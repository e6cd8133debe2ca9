package com.app.rehlat.stubs

internal fun StubBackend.addHelpDeskRoutes() {
}
