package de.weldetia.zennolin.about.server_settings

/** How the app reaches its server: directly, through the system's proxy, or through an HTTP proxy. */
enum class ProxyType {
    NONE,
    AUTO,
    HTTP
}
