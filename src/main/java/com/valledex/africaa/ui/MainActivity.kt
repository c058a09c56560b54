/*
 * Shows the event portal in a WebView under a native bottom navigation bar, and asks at start for
 * location, camera and, from API 33, notification permissions. onCreate picks the first page. A
 * notification extra "fcmUrl" loads at once if it has the same scheme and host as BASE_URL.
 * Otherwise the splash layout stays for 3000 ms and then the home page loads with WebClient's
 * device id. The lazily built WebViewClient hands map, route, phone and chat links to other apps
 * and toggles the loader. It also shows a one-time sign-up popup, tracked by a flag in the default
 * SharedPreferences, and a retry dialog when no validated network exists.
 */
package com.valledex.africaa.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageButton
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import com.valledex.africaa.R
import com.valledex.africaa.databinding.ActivityMainBinding
import com.valledex.africaa.utils.WebClient

class MainActivity : AppCompatActivity() {
    lateinit var binding: ActivityMainBinding
    lateinit var context: Context
    private lateinit var webClient: WebClient;
    /**
     * Has no trailing slash: the home loads append "/?device_id=", and isPortalUrl compares only
     * its scheme and host.
     */
    private val BASE_URL = "https://events-portal.example"
    private lateinit var alertDialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        context = this
        // Built once per onCreate; its deviceId is read by every home-page load and its postToken
        // runs below when online.
        webClient= WebClient(context)

        // Runtime permissions exist from API 23; below 33 the list has no POST_NOTIFICATIONS. Any
        // denial leaves isAllPermissionsGranted false, so the request repeats on every onCreate.
        if (!isAllPermissionsGranted() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(getRequiredPermissions().toTypedArray(), 111)
        }

        // Configure WebView
        val webView = binding.webView
        webView.settings.javaScriptEnabled = true
        webView.settings.setGeolocationEnabled(true)
        // Reading the lazy property here builds the client object on first access; later reads
        // return that same instance.
        webView.webViewClient = webViewClient
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        // Replaces the WebView's default user agent with the value of the JVM "http.agent" system
        // property.
        webView.settings.userAgentString = System.getProperty("http.agent")


        // Check notification data
        val bundle: Bundle? = intent?.extras
        val url: String? = bundle?.getString("fcmUrl")
        // A null or empty extra, or a URL on another host, takes the else branch, so it gets the
        // splash delay and the home page instead.
        if (!url.isNullOrEmpty() && isPortalUrl(url)) {
            binding.splashLayout.visibility = GONE
            binding.webView.loadUrl(url)
        } else {
            // Posting to the main looper keeps the view changes on the UI thread; the 3000 ms
            // delay is how long the splash layout stays visible.
            Handler(mainLooper).postDelayed({
                binding.splashLayout.visibility = GONE
                binding.webView.loadUrl(BASE_URL + "/?device_id=" + webClient.deviceId)
            }, 3000)
        }

        // Handle back press
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back walks the WebView history first; the activity finishes only once no earlier
                // page is left.
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack()
                } else {
                    finish()
                }
            }
        })

        // The token is posted only if a validated network exists at creation; nothing in this
        // class tries again later.
        if (isInternetConnected()) {
            webClient.postToken()
        }

        // With a reselection listener set, tapping the tab that is already selected reaches this
        // block instead of the selection listener, so it reloads that tab's page.
        binding.bottomView.setOnItemReselectedListener {
            when (it.itemId) {
                R.id.btnHome -> binding.webView.loadUrl(BASE_URL + "/?device_id=" + webClient.deviceId)

                R.id.btnCat -> binding.webView.loadUrl("https://events-portal.example/events?choose_category=1")

                R.id.btnMap -> binding.webView.loadUrl("https://events-portal.example/events-map")

                R.id.btnTickets -> binding.webView.loadUrl("https://events-portal.example/customer/my-bookings")

                R.id.btnProf -> binding.webView.loadUrl("https://events-portal.example/customer/login#open-dashboard-menu")
            }

        }





        binding.bottomView.setOnItemSelectedListener {
            when (it.itemId) {
                R.id.btnHome -> binding.webView.loadUrl(BASE_URL + "/?device_id=" + webClient.deviceId)

                R.id.btnCat -> binding.webView.loadUrl("https://events-portal.example/events?choose_category=1")

                R.id.btnMap -> binding.webView.loadUrl("https://events-portal.example/events-map")

                R.id.btnTickets -> binding.webView.loadUrl("https://events-portal.example/customer/my-bookings")

                R.id.btnProf -> binding.webView.loadUrl("https://events-portal.example/customer/login#open-dashboard-menu")
            }
            // Returning true makes the tapped item the selected one, which updates selectedItemId
            // for the footer check in onPageFinished.
            true
        }

    }

    private val webViewClient: WebViewClient by lazy {
        object : WebViewClient() {

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {

                // A null request gives the text "null", which matches no branch and falls through
                // to the default handling.
                val requestURL = request?.url.toString()
                // Map links match anywhere in the URL through contains, and geo: URIs by prefix;
                // setPackage limits the intent to the maps app.
                if (requestURL.contains("https://www.google.com/maps") || requestURL.startsWith("geo:")) {
                    val intent = Intent(Intent.ACTION_VIEW, requestURL.toUri())
                    intent.setPackage("com.google.android.apps.maps")
                    startActivity(intent)
                    // Returning true stops the WebView from loading the link itself.
                    return true
                } else if (requestURL.startsWith("https://yango.go.link/route")) {
                    val intent = Intent(Intent.ACTION_VIEW, requestURL.toUri())
                    startActivity(intent)
                    return true
                } else if (requestURL.startsWith("tel:")) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is involved.
                    val intent = Intent(Intent.ACTION_DIAL, requestURL.toUri())
                    startActivity(intent)
                    return true
                } else if (requestURL.startsWith("https://api.whatsapp.com/send")) {
                    val intent = Intent(Intent.ACTION_VIEW, requestURL.toUri())
                    intent.setPackage("com.whatsapp") // Ensures WhatsApp is used
                    startActivity(intent)
                    return true
                } else {
                    // The default returns false, so the WebView loads every other URL itself.
                    return super.shouldOverrideUrlLoading(view, request)
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.loader.visibility = GONE
                // Defaults to true, so the first finished page after install shows the popup; the
                // popup method stores false before it builds anything.
                if (GetBooleanPref(
                        "showOnlyOnce",
                        true,
                        context
                    )
                ) {
                    showSignUpDialogOnce()
                }

                // Inject JavaScript to hide the page footer
                if (binding.bottomView.selectedItemId != R.id.btnProf) {
                    view?.evaluateJavascript(
                        "document.querySelectorAll('.footer-section.pt-10').forEach(function(element) { element.style.display='none'; });",
                        null
                    )
                }
            }


            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Runs at the start of every page; when offline, the loader stays hidden and the
                // retry dialog keeps the URL that was starting.
                if (isInternetConnected()) {
                    super.onPageStarted(view, url, favicon)
                    binding.loader.visibility = VISIBLE
                } else {
                    binding.loader.visibility = GONE
                    showNetworkDialog(url)
                }
            }
        }
    }

    fun showSignUpDialogOnce() {
        // Storing the flag first means later onPageFinished calls skip the popup, however it gets
        // closed.
        InsertBooleanPref(
            "showOnlyOnce",
            false,
            context
        )
        val view = LayoutInflater.from(this).inflate(R.layout.layout_popup, null)
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setCancelable(true)
        alertDialogBuilder.setView(view)
        val button = view.findViewById<Button>(R.id.btn_createAccount)
        val closeButton = view.findViewById<ImageButton>(R.id.img_close)
        closeButton.setOnClickListener {
            alertDialog.dismiss()
        }
        button.setOnClickListener {
            binding.webView.loadUrl("https://events-portal.example/customer/signup")
            alertDialog.dismiss()
        }
        alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }


    fun isInternetConnected(): Boolean {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Either null (no active network, or no capabilities for it) counts as offline.
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return when {
            // Both capabilities are required; a network that is connected but not validated by the
            // system, such as one behind a sign-in page, counts as offline.
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                -> true

            else -> false
        }
    }

    fun showNetworkDialog(url: String?) {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setPositiveButton("Retry") { dialog, _ ->
            dialog.dismiss()
            // The dialog can't be cancelled, so Retry is the only way out; with a null URL it just
            // closes.
            if (url != null) {
                binding.loader.visibility = VISIBLE
                binding.webView.loadUrl(url)
            }
        }
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setTitle("Network not found")
        alertDialogBuilder.setMessage("Please make sure you internet connectivity.")
        val alertDialog: AlertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }

    fun InsertBooleanPref(key: String?, value: Boolean, context: Context?) {
        // Writes to the same default preferences file that GetBooleanPref reads; apply saves in
        // the background without blocking.
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = sharedPref.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    fun GetBooleanPref(key: String?, defaultValue: Boolean, context: Context?): Boolean {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        return sharedPref.getBoolean(key, defaultValue)
    }

    private fun isPortalUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        val base = Uri.parse(BASE_URL)
        // Both checks ignore case, so an upper-case scheme or host still passes; a URL without a
        // host, or with a different host such as a subdomain, fails.
        return uri.scheme.equals(base.scheme, ignoreCase = true) &&
                uri.host != null && uri.host.equals(base.host, ignoreCase = true)
    }

    // Function to launch Chrome Custom Tab
    fun launchChromeCustomTab(url: String) {
        val customTabsIntent = CustomTabsIntent.Builder().build()
        // Opens the URL in a Custom Tab outside the WebView.
        customTabsIntent.launchUrl(this, Uri.parse(url))
    }


    private fun isAllPermissionsGranted(): Boolean {
        val requiredPermissions = getRequiredPermissions()
        for (permission in requiredPermissions) {
            // Returns on the first permission not granted, so an empty list would count as all
            // granted.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    private fun getRequiredPermissions(): List<String> {
        // TIRAMISU is API 33, the first level where POST_NOTIFICATIONS is a runtime permission.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            listOf(
                Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA
            )
        } else {
            listOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA
            )
        }
    }
}
