<!DOCTYPE html>
<html><head><title>Privacy Policy</title></head>
<body><div id="gui_header">Workforce Connection</div>
<h1><span id="lblTitle">Privacy Policy</span></h1>
<p>We use the information you give us only to help you find work and to run the career center's services.</p>
<p>We do not sell your information. You may ask to see or correct it at any career center.</p>
</body></html>
