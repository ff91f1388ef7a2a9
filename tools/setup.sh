#!/usr/bin/env bash
# Installs what the build needs beside Java and Maven: Debian's aapt, the framework resources and unzip.
command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] && command -v unzip >/dev/null \
  || { apt-get update && apt-get install -y aapt android-framework-res unzip; }
